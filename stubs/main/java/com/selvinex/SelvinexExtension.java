// Stand-in for the script host's extension base class (the host program is not part of this tree).
package com.selvinex;

import android.app.Activity;

/**
 * An extension of the script host: the page reaches it as window.ext.&lt;getExtensionName()&gt;, calls its
 * {@link SelvinexExtensionMethod} methods and listens to the events it sends. The host attaches it to
 * its activity, calls initialize(), forwards the activity's life-cycle and runs the scripts it evaluates.
 */
public abstract class SelvinexExtension {

    /** What the host does with an extension's scripts and events (its JS engine in the real host). */
    public interface Host {
        void eval(String js);

        void notifyEvent(SelvinexExtension extension, String eventName, Object[] args);
    }

    private Activity activity;
    private Host host;

    /** Called by the host before initialize(). */
    public void attach(Activity activity, Host host) {
        this.activity = activity;
        this.host = host;
    }

    public abstract String getExtensionName();

    public void initialize() {
    }

    /** Called by the host when it drops the extension. */
    public void finalize() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void onActivityPause() {
    }

    public void onActivityResume() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public Activity getActivity() {
        return activity;
    }

    /** Runs a script in the page. */
    protected void eval(String js) {
        host.eval(js);
    }

    /** Sends an event to the page's listeners of this extension; args may be null. */
    protected void notifyEvent(String eventName, Object[] args) {
        host.notifyEvent(this, eventName, args);
    }
}
