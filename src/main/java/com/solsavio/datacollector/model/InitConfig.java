package com.solsavio.datacollector.model;

import android.app.Application;

import com.solsavio.datacollector.flatten.api.EventDatabase;
import com.solsavio.datacollector.flatten.api.HttpClient;
import com.solsavio.datacollector.flatten.api.TaskExecutor;

/**
 * SDK 初始化配置类
 * <p>
 * 封装 SDK 初始化参数，使用建造者模式（Builder Pattern）构建。
 * 存储应用上下文、账号信息以及核心模块引用。
 * </p>
 * <p>
 * 主要功能：
 * <ul>
 *   <li>封装 SDK 初始化所需的参数</li>
 *   <li>提供核心模块引用（网络、数据库、线程池）</li>
 *   <li>通过建造者模式提供配置构建方式</li>
 *   <li>确保 Application 不为空</li>
 * </ul>
 * </p>
 */
public class InitConfig {
    /**
     * All fields are public and final, so they can be read directly or through the getters, but
     * they are never replaced after construction.
     */
    public final Application application;
    public final int agentId;
    public final int siteId;
    public final int gameId;
    public final HttpClient networkModule;
    public final TaskExecutor threadPool;
    public final EventDatabase databaseModule;

    /**
     * 获取关联的 Application 实例
     *
     * @return Application 实例
     */
    public Application getApplication() {
        return application;
    }

    /**
     * 获取渠道 ID
     *
     * @return 渠道 ID
     */
    public int getAgentId() {
        return agentId;
    }

    /**
     * 获取站点 ID
     *
     * @return 站点 ID
     */
    public int getSiteId() {
        return siteId;
    }

    /**
     * 获取游戏 ID
     *
     * @return 游戏 ID
     */
    public int getGameId() {
        return gameId;
    }

    /**
     * 获取网络模块实例
     *
     * @return HTTP 客户端实例
     */
    public HttpClient getNetworkModule() {
        return networkModule;
    }

    /**
     * 获取线程池实例
     *
     * @return 线程池实例
     */
    public TaskExecutor getThreadPool() {
        return threadPool;
    }

    /**
     * 获取数据库模块实例
     *
     * @return 数据库实例
     */
    public EventDatabase getDatabaseModule() {
        return databaseModule;
    }

    /**
     * 私有构造函数，确保只能通过 Builder 创建实例
     *
     * @param builder Builder 实例
     */
    private InitConfig(Builder builder) {
        // Every field is copied once here and is final, so changing the Builder after build() does
        // not alter an InitConfig that already exists.
        this.application = Builder.getApplication2(builder);
        this.agentId = Builder.getAgentId2(builder);
        this.siteId = Builder.getSiteId2(builder);
        this.gameId = Builder.getGameId2(builder);
        this.networkModule = Builder.getNetworkModule2(builder);
        this.databaseModule = Builder.getDatabaseModule2(builder);
        this.threadPool = Builder.getThreadPool2(builder);
    }

    /**
     * 建造者类，用于构建 InitConfig 实例
     * <p>
     * 提供链式 API 进行配置设置。</p>
     */
    public static class Builder {
        /**
         * 关联的 Application 实例
         */
        public Application application;

        /**
         * 渠道 ID
         */
        public int agentId;

        /**
         * 站点 ID
         */
        public int siteId;

        /**
         * 游戏 ID
         */
        public int gameId;

        /**
         * 网络模块实例
         */
        public HttpClient networkModule;

        /**
         * 数据库模块实例
         */
        public EventDatabase databaseModule;

        /**
         * 线程池实例
         */
        public TaskExecutor threadPool;

        /**
         * 构造函数，必须提供 Application 实例
         *
         * @param application 当前应用的 Application 实例
         */
        public Builder(Application application) {
            // A null Application is accepted here. The check happens in build(), so it also
            // catches the public field being cleared after construction.
            this.application = application;
        }

        /**
         * 设置渠道 ID
         *
         * @param agentId 渠道 ID
         * @return Builder 实例，支持链式调用
         */
        public Builder setAgentId(int agentId) {
            this.agentId = agentId;
            // Returning this lets setters be chained before build().
            return this;
        }

        /**
         * 设置数据库模块
         *
         * @param databaseModule 数据库管理实例
         * @return Builder 实例，支持链式调用
         */
        public Builder setDatabaseModule(EventDatabase databaseModule) {
            this.databaseModule = databaseModule;
            return this;
        }

        /**
         * 设置游戏 ID
         *
         * @param gameId 游戏 ID
         * @return Builder 实例，支持链式调用
         */
        public Builder setGameId(int gameId) {
            this.gameId = gameId;
            return this;
        }

        /**
         * 设置网络模块
         *
         * @param networkModule HTTP 客户端
         * @return Builder 实例，支持链式调用
         */
        public Builder setNetworkModule(HttpClient networkModule) {
            this.networkModule = networkModule;
            return this;
        }

        /**
         * 设置站点 ID
         *
         * @param siteId 站点 ID
         * @return Builder 实例，支持链式调用
         */
        public Builder setSiteId(int siteId) {
            this.siteId = siteId;
            return this;
        }

        /**
         * 设置线程池
         *
         * @param threadPool 线程池实例
         * @return Builder 实例，支持链式调用
         */
        public Builder setThreadPool(TaskExecutor threadPool) {
            this.threadPool = threadPool;
            return this;
        }

        /**
         * 构建 InitConfig 实例
         *
         * @return 构建的 InitConfig 实例
         * @throws IllegalArgumentException 如果 Application 为 null
         */
        public InitConfig build() {
            // 确保 Application 不为空
            if (application == null) {
                // Only the Application is checked. Ids that were never set stay 0 and modules that
                // were never set stay null, so consumers must handle those defaults.
                throw new IllegalArgumentException("Application cannot be null");
            }
            // Each call builds a new, independent InitConfig from the Builder's current values, so
            // one Builder can produce several configurations.
            return new InitConfig(this);
        }

        /**
         * 获取 Builder 中的 Application 实例
         *
         * @param builder Builder 实例
         * @return Application 实例
         */
        public static Application getApplication2(Builder builder) {
            // These static readers only return the Builder's public fields. The InitConfig
            // constructor uses them to copy each value.
            return builder.application;
        }

        /**
         * 获取 Builder 中的渠道 ID
         *
         * @param builder Builder 实例
         * @return 渠道 ID
         */
        public static int getAgentId2(Builder builder) {
            return builder.agentId;
        }

        /**
         * 获取 Builder 中的站点 ID
         *
         * @param builder Builder 实例
         * @return 站点 ID
         */
        public static int getSiteId2(Builder builder) {
            return builder.siteId;
        }

        /**
         * 获取 Builder 中的游戏 ID
         *
         * @param builder Builder 实例
         * @return 游戏 ID
         */
        public static int getGameId2(Builder builder) {
            return builder.gameId;
        }

        /**
         * 获取 Builder 中的网络模块实例
         *
         * @param builder Builder 实例
         * @return 网络模块实例
         */
        public static HttpClient getNetworkModule2(Builder builder) {
            return builder.networkModule;
        }

        /**
         * 获取 Builder 中的数据库模块实例
         *
         * @param builder Builder 实例
         * @return 数据库模块实例
         */
        public static EventDatabase getDatabaseModule2(Builder builder) {
            return builder.databaseModule;
        }

        /**
         * 获取 Builder 中的线程池实例
         *
         * @param builder Builder 实例
         * @return 线程池实例
         */
        public static TaskExecutor getThreadPool2(Builder builder) {
            return builder.threadPool;
        }
    }
}
