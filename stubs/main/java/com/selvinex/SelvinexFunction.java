// Stand-in for the script host's handle on a page function passed to an extension.
package com.selvinex;

/** A page function handed to an extension method; the host runs it later with the given arguments. */
public interface SelvinexFunction {
    void invokeAsync(Object[] args, SelvinexFunctionCallback callback);
}
