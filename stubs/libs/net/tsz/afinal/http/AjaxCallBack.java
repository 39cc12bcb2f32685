// STAND-IN for afinal's AjaxCallBack (not served by any registry): the callbacks of a FinalHttp
// request, all called on the main thread; override the ones you need.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    /** count = total bytes (-1 when unknown), current = bytes done. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status for a bad reply, 0 for an I/O error. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
