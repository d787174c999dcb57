package com.mivaro.service.ebuy.service.base;

import com.mivaro.mobile.service.Server;

/**
 * A named SDK service (user, location, device info ...) kept by the module manager.
 */
public interface SuningService extends Server {
}
