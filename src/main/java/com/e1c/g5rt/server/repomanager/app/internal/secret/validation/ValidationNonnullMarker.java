package com.e1c.g5rt.server.repomanager.app.internal.secret.validation;

import com.e1c.annotations.ParametersAreNonnullByDefault;

/**
 * Маркер, чтобы проверить на nonnull.
 */
@ParametersAreNonnullByDefault
interface ValidationNonnullMarker {
}
