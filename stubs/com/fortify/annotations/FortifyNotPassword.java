// Stand-in for a static-analysis annotation: marks a name that looks like a password field but is none.
package com.fortify.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention( RetentionPolicy.SOURCE )
public @interface FortifyNotPassword
{
}
