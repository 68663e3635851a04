/*
 * Delivers one request's outcome: a typed result, an integer failure code, or a refreshed token.
 */
package in.talvivio.bolt.managers;

public interface RequestCallBack<RcGENERIC> {
    void onSuccess(RcGENERIC response);

    void onFailure(int errorCode);

    void onTokenRefresh(String lToken);

}
