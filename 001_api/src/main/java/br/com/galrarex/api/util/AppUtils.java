/*
 * Static information about the machine this API runs on, sent to the central server when an
 * installation registers: its host name and the IPv4 address it has on the local network.
 * Lookups never throw; each falls back to a fixed value.
 */
package br.com.galrarex.api.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class AppUtils {

    private AppUtils() {
    }

    /**
     * The first IPv4 address of an interface that is up, not loopback and not virtual, preferring
     * private (site-local) addresses such as 192.168.0.10. With none, the address the host name
     * resolves to; when even that fails, 127.0.0.1.
     */
    public static String obterIpLocalReal() {
        String outroIp = null;
        try {
            for (NetworkInterface rede : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!rede.isUp() || rede.isLoopback() || rede.isVirtual()) {
                    continue;
                }
                for (InetAddress endereco : Collections.list(rede.getInetAddresses())) {
                    if (!(endereco instanceof Inet4Address) || endereco.isLoopbackAddress()) {
                        continue;
                    }
                    if (endereco.isSiteLocalAddress()) {
                        return endereco.getHostAddress();
                    }
                    if (outroIp == null) {
                        outroIp = endereco.getHostAddress();
                    }
                }
            }
            if (outroIp != null) {
                return outroIp;
            }
            return InetAddress.getLocalHost().getHostAddress();
        } catch (Exception e) {
            return outroIp != null ? outroIp : "127.0.0.1";
        }
    }

    /**
     * The host name upper-cased, e.g. "caixa-01" becomes "CAIXA-01", as the /nome-maquina route
     * reports it; "CONSOLE-LOCAL" when it cannot be resolved.
     */
    public static String obterNomeMaquina() {
        try {
            return InetAddress.getLocalHost().getHostName().toUpperCase();
        } catch (Exception e) {
            return "CONSOLE-LOCAL";
        }
    }
}
