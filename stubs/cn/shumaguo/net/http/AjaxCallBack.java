/*
 * Stand-in for the HTTP library cn.shumaguo.net (see HttpManager): the answer's callback.
 */
package cn.shumaguo.net.http;

public abstract class AjaxCallBack<T> {

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, String strMsg) {
    }
}
