/*
 * Lazily created singleton that holds, per package, the expected signing certificate and an
 * AccessInfo. Both maps are filled once from the bundled trust list, and after that only
 * saveAccess changes the access entries. Callers check a certificate with verifySignature, store
 * issued tokens with saveAccess, and map a presented token back to its package with
 * findPackageName.
 */
package sdk.base.core.auth.store;

import com.igexin.sdk.coordinator.AccessInfo;
import com.igexin.sdk.coordinator.ServiceAction;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import sdk.common.util.log.Logger;

/**
 * 受信任应用的访问权限。受信任的应用, 其签名证书与允许的操作列在 trusted_apps.properties 中
 * (包名=签名证书,操作,操作...); 令牌与过期时间按 saveAccess 所给保存。
 */
public class AccessStore {

    private static AccessStore instance;

    private final Map<String, String> signatures = new ConcurrentHashMap<>();
    private final Map<String, AccessInfo> accesses = new ConcurrentHashMap<>();

    public static synchronized AccessStore getInstance() {
        if (instance == null) {
            instance = new AccessStore();
        }
        return instance;
    }

    private AccessStore() {
        Properties trusted = new Properties();
        try (InputStream in = AccessStore.class.getResourceAsStream("trusted_apps.properties")) {
            trusted.load(in);
        } catch (IOException e) {
            // An unreadable list is only logged, which leaves no trusted packages.
            Logger.info("AccessStore", "trusted apps not read: " + e);
        }
        for (String pkgName : trusted.stringPropertyNames()) {
            // A value such as cert,A,B gives signature cert and actions A and B, each trimmed; a
            // value without commas gives an empty action list. Every action must match a
            // ServiceAction constant name.
            String[] fields = trusted.getProperty(pkgName).split(",");
            List<ServiceAction> actions = new ArrayList<>();
            for (int i = 1; i < fields.length; i++) {
                actions.add(ServiceAction.valueOf(fields[i].trim()));
            }
            signatures.put(pkgName, fields[0].trim());
            accesses.put(pkgName, new AccessInfo(actions));
        }
    }

    public boolean verifySignature(String pkgName, String signature) {
        // A package missing from the list has no expected signature, so the comparison is false.
        return signature.equals(signatures.get(pkgName));
    }

    public AccessInfo getAccess(String pkgName) {
        return accesses.get(pkgName);
    }

    public void saveAccess(String pkgName, AccessInfo info) {
        // Replaces the whole entry, including its allowed actions, with the given object.
        accesses.put(pkgName, info);
    }

    public String findPackageName(String token) {
        // Linear scan over all packages; entries whose token is still null never match.
        for (Map.Entry<String, AccessInfo> entry : accesses.entrySet()) {
            String accessToken = entry.getValue().getAccessToken();
            if (accessToken != null && accessToken.equals(token)) {
                return entry.getKey();
            }
        }
        return null;
    }
}
