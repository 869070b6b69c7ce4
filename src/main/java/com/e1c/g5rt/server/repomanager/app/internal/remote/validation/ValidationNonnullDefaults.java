package com.e1c.g5rt.server.repomanager.app.internal.remote.validation;

import com.e1c.annotations.ParametersAreNonnullByDefault;

/**
 * Makes parameters in this package non-null by default.
 */
@ParametersAreNonnullByDefault
interface ValidationNonnullDefaults {
}
