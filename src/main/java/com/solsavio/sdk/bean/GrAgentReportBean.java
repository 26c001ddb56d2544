package com.solsavio.sdk.bean;

/**
 * Agent report that the game hands to the user plugin.
 */
public class GrAgentReportBean {
}
