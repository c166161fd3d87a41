// Stand-in for the New Relic agent's trace record, held in the instrumented classes' _nr_trace field.
package com.newrelic.agent.android.tracing;

public class Trace {
}
