/*
 * Stand-in for the HTTP library cn.shumaguo.net (see HttpManager): form parameters. Nothing here
 * adds one, so its text is always empty.
 */
package cn.shumaguo.net.http;

public class AjaxParams {

    @Override
    public String toString() {
        return "";
    }
}
