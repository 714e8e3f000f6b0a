/*
 * Announces this API on the local network over UDP broadcast. Every five seconds, counted from the
 * end of the previous run, notificar checks the broadcast flag and collects the host's IPv4
 * addresses on interfaces named like eth or wlan, with their broadcast addresses. For each index
 * it builds a JSON payload with address, interface name, port, version and timestamp.
 * enviarCargaUtil sends the payload to UDP port 4445, and registrarLog records it when log output
 * is enabled.
 */
package br.com.galrarex.api.config;

import br.com.galrarex.api.exception.BroadcastException;
import br.com.galrarex.api.model.constants.Constantes;
import br.com.galrarex.api.model.dto.broadcast.BroadcastCargaUtilDTO;
import br.com.galrarex.api.model.dto.broadcast.BroadcastEnderecamentoRedeDTO;
import br.com.galrarex.api.model.dto.broadcast.BroadcastProtocoloIpDTO;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.util.ConfigUtils;
import br.com.galrarex.api.util.DateUtils;
import br.com.galrarex.api.util.StockaMapper;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.LinkedList;
import java.util.Objects;
import java.util.stream.IntStream;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.Scheduled;

@Configuration
@Slf4j
public class BroadcastConfig {

    /**
     * Falls back to the text 9090 when the property is absent; the value travels as a string
     * inside the payload.
     */
    @Value("${stocka.servidor.porta:9090}")
    private String portaApi;

    /**
     * Has no default, so the context fails to start if application.version cannot be resolved.
     */
    @Value("${application.version}")
    private String versaoApi;

    @Autowired
    private ConfigUtils configUtils;

    @Scheduled(fixedDelay = Constantes.BROADCAST_TEMPO_NOTIFICACAO)
    private void notificar() {
        if (configUtils.isHabilitadoBroadcast()) {
            var enderecamentoRedeDTO = obterDadosRede();

            // Iterates over the broadcast addresses and reads ipsRede at the same index; both
            // lists are filled in one pass of obterDadosRede.
            IntStream.range(0, enderecamentoRedeDTO.getIpsBroadcast().size()).forEach(indice -> {
                var ipServidor = enderecamentoRedeDTO.getIpsRede().get(indice).getIp();
                var nomeServidor = enderecamentoRedeDTO.getIpsRede().get(indice).getDescricao();
                var dataHora = LocalDateTime.now().format(DateUtils.getDateTimeFormatterBR1());
                var tipoRede = enderecamentoRedeDTO.getIpsRede().get(indice).getDescricao();

                var cargaUtilDTO = BroadcastCargaUtilDTO.builder()
                        .ipServidor(ipServidor)
                        .nomeServidor(nomeServidor)
                        .portaApi(portaApi)
                        .versaoApi(versaoApi)
                        .dataHoraEmissao(dataHora)
                        .tipoRede(tipoRede)
                        .build();

                var cargaUtil = StockaMapper.toJson(cargaUtilDTO);

                // A send failure throws out of forEach, so the remaining addresses are skipped for
                // this round and nothing is logged for the failed one.
                enviarCargaUtil(cargaUtil, enderecamentoRedeDTO.getIpsBroadcast().get(indice));
                registrarLog(cargaUtil);
            });
        }
    }

    private void registrarLog(final String cargaUtil) {
        if (configUtils.isHabilitadoLogBroadcast()) {
            final String mensagem = String.format("Notificação em broadcast enviada com sucesso! \n #Carga útil: \n %s", cargaUtil);
            log.info(mensagem);
        }
    }

    private void enviarCargaUtil(final String cargaUtil, final InetAddress address) {
        try (final DatagramSocket socket = new DatagramSocket()) {
            // The socket must allow broadcast to send to a broadcast address; a new socket is
            // opened and closed for every datagram.
            socket.setBroadcast(Boolean.TRUE);
            final byte[] cargaUtilBytes = cargaUtil.getBytes(StandardCharsets.UTF_8);
            final DatagramPacket packet = new DatagramPacket(cargaUtilBytes, cargaUtilBytes.length, address, Constantes.BROADCAST_PORTA);
            socket.send(packet);
        } catch (Exception e) {
            throw new BroadcastException(EValidacao.BROADCAST_FALHA, e);
        }
    }

    private BroadcastEnderecamentoRedeDTO obterDadosRede() {
        try {
            String nomehost = InetAddress.getLocalHost().getHostName();
            // Resolves the host name back to every address it maps to, then looks up the interface
            // that owns each one.
            InetAddress inet[] = InetAddress.getAllByName(nomehost);

            var enderecamentoRedeDTO = new BroadcastEnderecamentoRedeDTO(new LinkedList<>(), new LinkedList<>());

            for (InetAddress x : inet) {
                var networkInterface = NetworkInterface.getByInetAddress(x);
                if (networkInterface == null) {
                    continue;
                }
                var descricao = networkInterface.getName();

                if (descricao.startsWith("eth") || descricao.contains("wlan")) {

                    // Skips addresses whose text contains a colon, which keeps only IPv4 forms
                    // such as 192.168.0.10.
                    if (!x.getHostAddress().contains(":")) {
                        if (!networkInterface.isLoopback() && networkInterface.isUp()) {
                            // getBroadcast gives null for IPv6 entries and for interfaces without
                            // a broadcast address, hence the null filter.
                            networkInterface.getInterfaceAddresses().stream()
                                    .map(InterfaceAddress::getBroadcast)
                                    .filter(Objects::nonNull)
                                    .forEach(address -> {
                                        enderecamentoRedeDTO.getIpsBroadcast().add(address);
                                        enderecamentoRedeDTO.getIpsRede().add(new BroadcastProtocoloIpDTO(descricao, x.getHostAddress()));
                                    });
                        }
                    }
                }
            }

            return enderecamentoRedeDTO;
        } catch (Throwable erroGeral) {
            // Checked exceptions from the network calls are rethrown unchanged through relancar
            // rather than wrapped.
            throw relancar(erroGeral);
        }
    }

    // Relança qualquer Throwable sem exigir a declaração de exceções verificadas.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException relancar(final Throwable erro) throws T {
        // The RuntimeException return type lets callers write throw relancar(e), so the compiler
        // sees the method end there. The cast is unchecked, so the original Throwable is thrown as
        // is and nothing is ever returned.
        throw (T) erro;
    }
}
