package com.e1c.g5rt.server.repomanager.app.internal.hosted;

import com.e1c.annotations.ParametersAreNonnullByDefault;

/**
 * Marker type: the annotation makes parameters in this package non-null unless marked otherwise.
 */
@ParametersAreNonnullByDefault
interface NonnullParametersScope {
	// no members
}
