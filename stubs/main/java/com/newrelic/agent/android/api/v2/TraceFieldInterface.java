// Stand-in for the New Relic agent's interface of classes that carry a _nr_trace field.
package com.newrelic.agent.android.api.v2;

public interface TraceFieldInterface {
}
