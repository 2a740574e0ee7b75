/*
 * A Throwable that carries only a message; because it extends Throwable directly, catch
 * (Exception) does not catch it.
 */
package org.renlerix.framework.net.exception;

/**
 * 后台返回接口的时候，告知客户端有什么错误.
 */
public class ServerException extends Throwable {
    public ServerException(String detailMessage) {
        super(detailMessage);
    }
}
