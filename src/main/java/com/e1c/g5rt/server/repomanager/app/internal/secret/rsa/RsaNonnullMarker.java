package com.e1c.g5rt.server.repomanager.app.internal.secret.rsa;

import com.e1c.annotations.ParametersAreNonnullByDefault;

/**
 * Маркер, чтобы проверить на nonnull.
 */
@ParametersAreNonnullByDefault
interface RsaNonnullMarker {
}
