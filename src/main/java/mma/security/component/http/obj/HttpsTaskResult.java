/*
 * Holds one response: a body string that starts empty and a header map of names to value lists
 * that stays null until set.
 */
package mma.security.component.http.obj;

import java.util.List;
import java.util.Map;

public class HttpsTaskResult {
    private Map<String, List<String>> _mHeader = null;
    private String _mResponse = "";

    public Map<String, List<String>> get_mHeader() {
        return _mHeader;
    }

    public String get_mResponse() {
        return _mResponse;
    }

    public void set_mHeader(Map<String, List<String>> _mHeader) {
        this._mHeader = _mHeader;
    }

    public void set_mResponse(String _mResponse) {
        this._mResponse = _mResponse;
    }


}
