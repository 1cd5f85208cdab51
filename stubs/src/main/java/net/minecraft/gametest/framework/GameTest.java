// Stand-in for Minecraft's GameTest: marks a game test method with its template, batch and time limit (not the real class).
package net.minecraft.gametest.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GameTest {
    /** template: the structure the test runs in */
    String m_177046_() default "";

    /** batch: tests of one batch run at the same time */
    String m_177043_() default "defaultBatch";

    /** timeoutTicks: the test fails unless it succeeds within these ticks */
    int m_177042_() default 100;
}
