/*
 * Process-wide map from package name to its ServiceBinding, backed by a concurrent map so threads
 * can register and look up bindings. A second put for the same package replaces the first, and an
 * unknown package gives null.
 */
package com.igexin.sdk.coordinator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按包名登记的回调服务绑定
 */
class BindingRegistry {

    private static final BindingRegistry instance = new BindingRegistry();

    private final Map<String, ServiceBinding> bindings = new ConcurrentHashMap<>();

    static BindingRegistry getInstance() {
        return instance;
    }

    void put(String pkgName, ServiceBinding binding) {
        bindings.put(pkgName, binding);
    }

    ServiceBinding get(String pkgName) {
        return bindings.get(pkgName);
    }
}
