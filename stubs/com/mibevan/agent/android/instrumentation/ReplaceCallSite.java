// Stand-in for the APM agent (com.mibevan.agent), which no registry serves: marks a method that
// the agent's build step puts in place of the calls it instruments.
package com.mibevan.agent.android.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface ReplaceCallSite {
}
