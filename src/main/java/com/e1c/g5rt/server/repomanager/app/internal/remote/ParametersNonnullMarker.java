package com.e1c.g5rt.server.repomanager.app.internal.remote;

import com.e1c.annotations.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
interface ParametersNonnullMarker {}
