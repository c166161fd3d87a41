// Stand-in for the script host's callback that receives what a page function returned.
package com.selvinex;

public interface SelvinexFunctionCallback {
    void callback(Object result);
}
