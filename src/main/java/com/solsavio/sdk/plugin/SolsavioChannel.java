package com.solsavio.sdk.plugin;

import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.pluginInterface.GRChannel;
import com.solsavio.sdk.utils.LogUtil;

/**
 * Wraps the channel plugin, which gives the agent and site ("agentId-siteId") of a channel
 * package. Nothing else starts it, so, like SolsavioCollection, it loads the plugin on first
 * use. With no plugin it is not supported and has no channel.
 */
public class SolsavioChannel {
    private volatile static SolsavioChannel instance;
    private GRChannel channelPlugin;

    private SolsavioChannel() {
        channelPlugin = (GRChannel) GrPluginFactory.getInstance().initPluginWithoutActivity(Constants.PLUGIN_TYPE_TT_CHANNEL);
        LogUtil.i("plugin:", channelPlugin);
    }

    public static SolsavioChannel getInstance() {
        if (instance == null) {
            synchronized (SolsavioChannel.class) {
                if (instance == null) {
                    instance = new SolsavioChannel();
                }
            }
        }
        return instance;
    }

    public boolean isSupported() {
        if (channelPlugin == null) {
            return false;
        }
        return channelPlugin.isSupported();
    }

    public String getChannel() {
        if (channelPlugin == null) {
            return null;
        }
        return channelPlugin.getChannel();
    }
}
