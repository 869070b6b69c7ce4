package com.e1c.g5rt.server.repomanager.app.internal.hosted.validation;

import com.e1c.annotations.ParametersAreNonnullByDefault;

/**
 * Marker interface carrying the {@link ParametersAreNonnullByDefault} annotation.
 */
@ParametersAreNonnullByDefault
interface NonnullByDefaultMarker
{
}
