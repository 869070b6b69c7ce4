/**
 * Параметры методов в этом пакете по умолчанию не могут быть {@code null}.
 */
@ParametersAreNonnullByDefault
package com.e1c.g5rt.server.repomanager.app.internal.remote;

import com.e1c.annotations.ParametersAreNonnullByDefault;
