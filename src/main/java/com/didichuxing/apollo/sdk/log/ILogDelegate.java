package com.didichuxing.apollo.sdk.log;

/**
 * 日志上传委托接口
 */
public interface ILogDelegate {

    /**
     * 保存统计日志
     *
     * @param log        日志文件
     */
    void saveLog(ApolloLog log);

    /**
     * 保存异常日志
     *
     * @param log        日志文件
     */
    void saveErrorLog(ApolloErrorLog log);

}
