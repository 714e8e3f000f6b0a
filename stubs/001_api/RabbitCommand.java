/*
 * STAND-IN, NOT THE REAL SERVER.
 *
 * This program stands in for the RabbitMQ side of the product's admin server (the counterpart of 001_api's
 * messaging/ package: QueueResolver, MessagingInfrastructureService, EventPublisher). It is not that server: it
 * publishes ONE command message to the local RabbitMQ, the way the admin server sends commands to an installation,
 * then prints what 001_api puts on the installation's sync queue, and ends. It speaks AMQP 0-9-1 itself (JDK only),
 * because Debian's rabbitmqadmin needs the management plugin, which the project's RabbitMQ does not enable.
 *
 * Start (from anywhere; JDK 17, no outside libraries; RabbitMQ on 127.0.0.1:5672 guest/guest, 001_api running with
 * the installation's integration active, so that the exchange and the two queues exist):
 *   java stubs/001_api/RabbitCommand.java <idInstalacao> <tipoEvento> [payload-json] [--opcao=valor ...]
 *   e.g. java stubs/001_api/RabbitCommand.java 3f0c2a4e-8d1b-4c6e-9a57-2b7e1d9c4f10 PING
 *        java stubs/001_api/RabbitCommand.java 3f0c2a4e-8d1b-4c6e-9a57-2b7e1d9c4f10 SYNC_PRODUTOS '{"pagina":0}' \
 *             --empresa=6a1d...  --espera=20
 * Options (also as system properties -Drabbit.<opcao>=...; options win):
 *   --empresa=<uuid>        empresaId of the message (default null)
 *   --payload-file=<path>   payload JSON read from a file instead of the third argument
 *   --ambiente=hml|prd      queue prefix of QueueResolver (profiles prd/prod -> prd, others -> hml; default hml)
 *   --espera=<seconds>      how long to keep reading the sync queue after the last message (default 10)
 *   --host=127.0.0.1 --port=5672 --user=guest --password=guest --vhost=/
 *   --type-id=<class>       __TypeId__ header (default br.com.galrarex.api.messaging.dto.EventMessage)
 *
 * What it sends: to the topic exchange "stocka.exchange", routing key "admin.to.local.commands.<idInstalacao>"
 * (QueueResolver.resolveCommandsRoutingKey), persistent, mandatory, with publisher confirms, the body
 *   {"eventId": <new uuid>, "empresaId": <uuid|null>, "idInstalacao": <uuid>, "tipoEvento": <ETipoEvento name>,
 *    "dataHoraEmissao": "yyyy-MM-ddTHH:mm:ss.SSS", "payload": <payload JSON or null>}
 * (messaging/dto/EventMessage) and the properties Spring's Jackson2JsonMessageConverter writes and reads:
 * content_type application/json, content_encoding UTF-8, header __TypeId__ = the EventMessage class.
 * What it prints: every message taken (and acknowledged, so removed) from the sync queue
 * "stocka.<ambiente>.<idInstalacao>.admin" (QueueResolver.resolveSyncQueue): routing key, properties, body.
 * It checks first that the exchange and the queues exist (passive declares; it never creates them, since 001_api
 * declares them with its own arguments), and says so when a command found no queue. Exit code 0 when the command was
 * confirmed and routed, 1 otherwise, 2 on bad arguments.
 */

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RabbitCommand {

    private static final String EXCHANGE = "stocka.exchange";
    private static final int FRAME_END = 0xCE;

    public static void main(String[] args) throws Exception {
        List<String> pos = new ArrayList<>();
        Map<String, String> op = new LinkedHashMap<>();
        for (String a : args) {
            if (a.startsWith("--") && a.contains("=")) {
                op.put(a.substring(2, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
            } else {
                pos.add(a);
            }
        }
        if (pos.size() < 2 || pos.size() > 3) {
            System.err.println("usage: java stubs/001_api/RabbitCommand.java <idInstalacao> <tipoEvento> [payload-json] "
                    + "[--empresa=uuid] [--payload-file=path] [--ambiente=hml|prd] [--espera=s] [--host= --port= --user= "
                    + "--password= --vhost= --type-id=]");
            System.exit(2);
        }
        UUID idInstalacao = uuid(pos.get(0), "idInstalacao");
        String tipoEvento = pos.get(1);
        if (!tipoEvento.matches("[A-Z][A-Z0-9_]*")) {
            falhaArgumento("tipoEvento must be an ETipoEvento name, e.g. PING, SYNC_PRODUTOS: " + tipoEvento);
        }
        String empresaTexto = opcao(op, "empresa", null);
        UUID empresa = empresaTexto == null ? null : uuid(empresaTexto, "empresa");
        String payload = pos.size() > 2 ? pos.get(2) : null;
        String arquivo = opcao(op, "payload-file", null);
        if (arquivo != null) {
            payload = Files.readString(Paths.get(arquivo), StandardCharsets.UTF_8);
        }
        if (payload != null) {
            try {
                JsonCheck.check(payload);
            } catch (IllegalArgumentException e) {
                falhaArgumento("payload is not JSON: " + e.getMessage());
            }
            payload = payload.trim();
        }
        String ambiente = opcao(op, "ambiente", "hml");
        if (!ambiente.equals("hml") && !ambiente.equals("prd")) {
            falhaArgumento("--ambiente must be hml or prd");
        }
        long espera = Long.parseLong(opcao(op, "espera", "10"));
        String typeId = opcao(op, "type-id", "br.com.galrarex.api.messaging.dto.EventMessage");

        String routingKey = "admin.to.local.commands." + idInstalacao;
        String filaComandos = "stocka." + ambiente + "." + idInstalacao + ".local";
        String filaSync = "stocka." + ambiente + "." + idInstalacao + ".admin";
        String corpo = "{\"eventId\":\"" + UUID.randomUUID() + "\","
                + "\"empresaId\":" + (empresa == null ? "null" : "\"" + empresa + "\"") + ","
                + "\"idInstalacao\":\"" + idInstalacao + "\","
                + "\"tipoEvento\":\"" + tipoEvento + "\","
                + "\"dataHoraEmissao\":\"" + LocalDateTime.now().truncatedTo(ChronoUnit.MILLIS) + "\","
                + "\"payload\":" + (payload == null ? "null" : payload) + "}";

        Amqp amqp;
        try {
            amqp = new Amqp(opcao(op, "host", "127.0.0.1"), Integer.parseInt(opcao(op, "port", "5672")),
                    opcao(op, "user", "guest"), opcao(op, "password", "guest"), opcao(op, "vhost", "/"));
        } catch (IOException e) {
            System.err.println("cannot connect to RabbitMQ: " + e.getMessage());
            System.exit(1);
            return;
        }
        int codigoSaida = 0;
        try {
            amqp.abrirCanal();
            if (!amqp.existeExchange(EXCHANGE)) {
                System.err.println("exchange " + EXCHANGE + " does not exist: start 001_api (it declares it) first");
                amqp.fechar();
                System.exit(1);
            }
            long comandosPendentes = amqp.contarFila(filaComandos);
            long syncPendentes = amqp.contarFila(filaSync);
            System.out.println("commands queue " + filaComandos + ": "
                    + (comandosPendentes < 0 ? "does not exist" : comandosPendentes + " message(s) waiting"));
            System.out.println("sync queue     " + filaSync + ": "
                    + (syncPendentes < 0 ? "does not exist" : syncPendentes + " message(s) waiting"));

            System.out.println("publishing to " + EXCHANGE + " with routing key " + routingKey + ":");
            System.out.println("  " + corpo);
            String retorno = amqp.publicar(EXCHANGE, routingKey, corpo.getBytes(StandardCharsets.UTF_8), typeId);
            if (retorno != null) {
                System.out.println("NOT ROUTED: " + retorno + " (no queue is bound to " + routingKey
                        + ": the installation's integration is not active in 001_api)");
                codigoSaida = 1;
            } else {
                System.out.println("confirmed by the broker and routed");
            }

            if (syncPendentes < 0 && amqp.contarFila(filaSync) < 0) {
                System.out.println("sync queue " + filaSync + " does not exist; nothing to read");
            } else {
                System.out.println("reading " + filaSync + " (stops " + espera + " s after the last message)...");
                long ultimo = System.currentTimeMillis();
                int lidas = 0;
                while (System.currentTimeMillis() - ultimo < espera * 1000) {
                    Amqp.Mensagem m = amqp.pegar(filaSync);
                    if (m == null) {
                        Thread.sleep(250);
                        continue;
                    }
                    lidas++;
                    ultimo = System.currentTimeMillis();
                    System.out.println("--- message " + lidas + " | exchange=" + m.exchange() + " routingKey=" + m.routingKey()
                            + " | " + m.propriedades());
                    System.out.println(new String(m.corpo(), StandardCharsets.UTF_8));
                }
                System.out.println(lidas + " message(s) read from " + filaSync);
            }
        } catch (Amqp.Fechado e) {
            System.err.println("RabbitMQ closed the " + e.getMessage());
            codigoSaida = 1;
        } finally {
            amqp.fechar();
        }
        System.exit(codigoSaida);
    }

    private static String opcao(Map<String, String> op, String nome, String padrao) {
        return op.getOrDefault(nome, System.getProperty("rabbit." + nome, padrao));
    }

    private static UUID uuid(String texto, String nome) {
        try {
            return UUID.fromString(texto);
        } catch (IllegalArgumentException e) {
            falhaArgumento(nome + " must be a UUID: " + texto);
            return null;
        }
    }

    private static void falhaArgumento(String m) {
        System.err.println(m);
        System.exit(2);
    }

    // ---------------------------------------------------------------- AMQP 0-9-1 (the few methods needed)

    private static final class Amqp {

        record Mensagem(String exchange, String routingKey, String propriedades, byte[] corpo) {
        }

        /** The broker closed the channel or the connection (reply code and text in the message). */
        static final class Fechado extends IOException {
            final int codigo;

            Fechado(String m, int codigo) {
                super(m);
                this.codigo = codigo;
            }
        }

        private record Frame(int tipo, int canal, byte[] payload) {
            int classe() {
                return ((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF);
            }

            int metodo() {
                return ((payload[2] & 0xFF) << 8) | (payload[3] & 0xFF);
            }
        }

        private final Socket socket;
        private final DataInputStream in;
        private final DataOutputStream out;
        private int frameMax = 131072;
        private int canal = 0;

        Amqp(String host, int port, String user, String password, String vhost) throws IOException {
            socket = new Socket(host, port);
            socket.setSoTimeout(30000);
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            out.write(new byte[] {'A', 'M', 'Q', 'P', 0, 0, 9, 1});
            out.flush();
            esperar(0, 10, 10); // Connection.Start
            Escrita startOk = new Escrita(10, 11);
            Escrita props = new Escrita();
            props.shortstr("product").octet('S').longstr("001_api RabbitCommand stand-in".getBytes(StandardCharsets.UTF_8));
            Escrita capacidades = new Escrita();
            capacidades.shortstr("authentication_failure_close").octet('t').octet(1);
            props.shortstr("capabilities").octet('F').tabela(capacidades.bytes());
            startOk.tabela(props.bytes());
            startOk.shortstr("PLAIN");
            startOk.longstr(("\0" + user + "\0" + password).getBytes(StandardCharsets.UTF_8));
            startOk.shortstr("en_US");
            enviar(0, startOk);
            Leitura tune = new Leitura(esperar(0, 10, 30).payload());
            int canalMax = tune.curto();
            int fm = tune.longo();
            if (fm > 0) {
                frameMax = Math.min(frameMax, fm);
            }
            enviar(0, new Escrita(10, 31).curto(canalMax).longo(frameMax).curto(0));
            enviar(0, new Escrita(10, 40).shortstr(vhost).shortstr("").octet(0));
            esperar(0, 10, 41);
        }

        /** Opens a new channel in confirm mode (a failed passive declare closes the previous one). */
        void abrirCanal() throws IOException {
            canal++;
            enviar(canal, new Escrita(20, 10).shortstr(""));
            esperar(canal, 20, 11);
            enviar(canal, new Escrita(85, 10).octet(0));
            esperar(canal, 85, 11);
        }

        boolean existeExchange(String nome) throws IOException {
            enviar(canal, new Escrita(40, 10).curto(0).shortstr(nome).shortstr("topic").octet(1).tabela(new byte[0]));
            try {
                esperar(canal, 40, 11);
                return true;
            } catch (Fechado e) {
                if (e.codigo != 404) {
                    throw e;
                }
                abrirCanal();
                return false;
            }
        }

        /** Messages waiting in the queue, or -1 when it does not exist. */
        long contarFila(String nome) throws IOException {
            enviar(canal, new Escrita(50, 10).curto(0).shortstr(nome).octet(1).tabela(new byte[0]));
            try {
                Leitura r = new Leitura(esperar(canal, 50, 11).payload());
                r.shortstr();
                return r.longo() & 0xFFFFFFFFL;
            } catch (Fechado e) {
                if (e.codigo != 404) {
                    throw e;
                }
                abrirCanal();
                return -1;
            }
        }

        /** Publishes mandatory and waits for the confirm; answers the return text when unroutable, else null. */
        String publicar(String exchange, String routingKey, byte[] corpo, String typeId) throws IOException {
            enviar(canal, new Escrita(60, 40).curto(0).shortstr(exchange).shortstr(routingKey).octet(1));
            Escrita headers = new Escrita();
            headers.shortstr("__TypeId__").octet('S').longstr(typeId.getBytes(StandardCharsets.UTF_8));
            Escrita cabecalho = new Escrita();
            cabecalho.curto(60).curto(0).longlong(corpo.length);
            // content-type, content-encoding, headers, delivery-mode, priority
            cabecalho.curto((1 << 15) | (1 << 14) | (1 << 13) | (1 << 12) | (1 << 11));
            cabecalho.shortstr("application/json").shortstr("UTF-8").tabela(headers.bytes()).octet(2).octet(0);
            escreverFrame(2, canal, cabecalho.bytes());
            int max = frameMax - 8;
            for (int i = 0; i < corpo.length; i += max) {
                escreverFrame(3, canal, java.util.Arrays.copyOfRange(corpo, i, Math.min(corpo.length, i + max)));
            }
            out.flush();
            String retorno = null;
            while (true) {
                Frame f = proximo(canal);
                if (f.tipo() != 1) {
                    continue;
                }
                if (f.classe() == 60 && f.metodo() == 50) { // Basic.Return
                    Leitura r = new Leitura(f.payload());
                    int codigo = r.curto();
                    retorno = codigo + " " + r.shortstr();
                    lerConteudo();
                } else if (f.classe() == 60 && (f.metodo() == 80 || f.metodo() == 120)) { // Ack / Nack
                    if (f.metodo() == 120) {
                        return "nack from the broker";
                    }
                    return retorno;
                }
            }
        }

        /** Basic.Get with automatic acknowledgement; null when the queue is empty. */
        Mensagem pegar(String fila) throws IOException {
            enviar(canal, new Escrita(60, 70).curto(0).shortstr(fila).octet(1));
            while (true) {
                Frame f = proximo(canal);
                if (f.tipo() != 1 || f.classe() != 60) {
                    continue;
                }
                if (f.metodo() == 72) {
                    return null;
                }
                if (f.metodo() == 71) {
                    Leitura r = new Leitura(f.payload());
                    r.longlong();
                    r.octet();
                    String exchange = r.shortstr();
                    String rk = r.shortstr();
                    Object[] conteudo = lerConteudo();
                    return new Mensagem(exchange, rk, (String) conteudo[0], (byte[]) conteudo[1]);
                }
            }
        }

        /** Reads a content header and its body frames: {properties text, body}. */
        private Object[] lerConteudo() throws IOException {
            Frame h = proximo(canal);
            Leitura r = new Leitura(h.payload()); // skips class-id and weight
            long tamanho = r.longlong();
            int flags = r.curto();
            Map<String, Object> p = new LinkedHashMap<>();
            String[] nomes = {"content_type", "content_encoding", "headers", "delivery_mode", "priority", "correlation_id",
                "reply_to", "expiration", "message_id", "timestamp", "type", "user_id", "app_id", "cluster_id"};
            for (int i = 0; i < nomes.length; i++) {
                if ((flags & (1 << (15 - i))) == 0) {
                    continue;
                }
                Object v = switch (nomes[i]) {
                    case "headers" -> r.tabela();
                    case "delivery_mode", "priority" -> r.octet();
                    case "timestamp" -> r.longlong();
                    default -> r.shortstr();
                };
                p.put(nomes[i], v);
            }
            ByteArrayOutputStream corpo = new ByteArrayOutputStream();
            while (corpo.size() < tamanho) {
                Frame b = proximo(canal);
                corpo.write(b.payload());
            }
            return new Object[] {p.toString(), corpo.toByteArray()};
        }

        void fechar() {
            try {
                enviar(0, new Escrita(10, 50).curto(200).shortstr("bye").curto(0).curto(0));
                esperar(0, 10, 51);
            } catch (IOException ignored) {
                // closing anyway
            }
            try {
                socket.close();
            } catch (IOException ignored) {
                // closed
            }
        }

        private Frame esperar(int ch, int classe, int metodo) throws IOException {
            while (true) {
                Frame f = proximo(ch);
                if (f.tipo() == 1 && f.classe() == classe && f.metodo() == metodo) {
                    return f;
                }
            }
        }

        /** Next frame; answers the broker's Channel.Close / Connection.Close and throws Fechado. */
        private Frame proximo(int ch) throws IOException {
            while (true) {
                int tipo = in.readUnsignedByte();
                int c = in.readUnsignedShort();
                int tamanho = in.readInt();
                byte[] payload = new byte[tamanho];
                in.readFully(payload);
                if (in.readUnsignedByte() != FRAME_END) {
                    throw new IOException("bad AMQP frame end");
                }
                Frame f = new Frame(tipo, c, payload);
                if (tipo == 8) {
                    continue;
                }
                if (tipo == 1 && f.classe() == 10 && f.metodo() == 50) {
                    Leitura r = new Leitura(payload);
                    int codigo = r.curto();
                    String texto = r.shortstr();
                    enviar(0, new Escrita(10, 51));
                    throw new Fechado("connection: " + codigo + " " + texto, codigo);
                }
                if (tipo == 1 && c == ch && f.classe() == 20 && f.metodo() == 40) {
                    Leitura r = new Leitura(payload);
                    int codigo = r.curto();
                    String texto = r.shortstr();
                    enviar(c, new Escrita(20, 41));
                    throw new Fechado("channel: " + codigo + " " + texto, codigo);
                }
                if (c == ch) {
                    return f;
                }
            }
        }

        private void enviar(int ch, Escrita metodo) throws IOException {
            escreverFrame(1, ch, metodo.bytes());
            out.flush();
        }

        private void escreverFrame(int tipo, int ch, byte[] payload) throws IOException {
            out.writeByte(tipo);
            out.writeShort(ch);
            out.writeInt(payload.length);
            out.write(payload);
            out.writeByte(FRAME_END);
        }
    }

    /** Builds AMQP method arguments. */
    private static final class Escrita {
        private final ByteArrayOutputStream buf = new ByteArrayOutputStream();
        private final DataOutputStream d = new DataOutputStream(buf);

        Escrita() {
        }

        Escrita(int classe, int metodo) {
            curto(classe);
            curto(metodo);
        }

        Escrita octet(int v) {
            return io(() -> d.writeByte(v));
        }

        Escrita curto(int v) {
            return io(() -> d.writeShort(v));
        }

        Escrita longo(int v) {
            return io(() -> d.writeInt(v));
        }

        Escrita longlong(long v) {
            return io(() -> d.writeLong(v));
        }

        Escrita shortstr(String s) {
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            return io(() -> {
                d.writeByte(b.length);
                d.write(b);
            });
        }

        Escrita longstr(byte[] b) {
            return io(() -> {
                d.writeInt(b.length);
                d.write(b);
            });
        }

        Escrita tabela(byte[] entradas) {
            return longstr(entradas);
        }

        byte[] bytes() {
            return buf.toByteArray();
        }

        private interface Io {
            void run() throws IOException;
        }

        private Escrita io(Io io) {
            try {
                io.run();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }
    }

    /** Reads AMQP method arguments and field tables. */
    private static final class Leitura {
        private final byte[] b;
        private int i = 4;

        Leitura(byte[] b) {
            this.b = b;
        }

        int octet() {
            return b[i++] & 0xFF;
        }

        int curto() {
            return (octet() << 8) | octet();
        }

        int longo() {
            return (curto() << 16) | curto();
        }

        long longlong() {
            return ((long) longo() << 32) | (longo() & 0xFFFFFFFFL);
        }

        String shortstr() {
            int n = octet();
            String s = new String(b, i, n, StandardCharsets.UTF_8);
            i += n;
            return s;
        }

        String longstr() {
            int n = longo();
            String s = new String(b, i, n, StandardCharsets.UTF_8);
            i += n;
            return s;
        }

        Map<String, Object> tabela() {
            int fim = longo() + i;
            Map<String, Object> m = new LinkedHashMap<>();
            while (i < fim) {
                String k = shortstr();
                m.put(k, valor());
            }
            return m;
        }

        private Object valor() {
            char t = (char) octet();
            switch (t) {
                case 't':
                    return octet() != 0;
                case 'b':
                case 'B':
                    return octet();
                case 's':
                case 'u':
                    return curto();
                case 'I':
                case 'i':
                    return longo();
                case 'l':
                case 'T':
                    return longlong();
                case 'f':
                    return Float.intBitsToFloat(longo());
                case 'd':
                    return Double.longBitsToDouble(longlong());
                case 'D': {
                    int escala = octet();
                    return java.math.BigDecimal.valueOf(longo(), escala);
                }
                case 'S':
                case 'x':
                    return longstr();
                case 'F':
                    return tabela();
                case 'A': {
                    int fim = longo() + i;
                    List<Object> l = new ArrayList<>();
                    while (i < fim) {
                        l.add(valor());
                    }
                    return l;
                }
                case 'V':
                    return null;
                default:
                    throw new IllegalStateException("unknown field type " + t);
            }
        }
    }

    /** Checks that a text is one JSON value. */
    private static final class JsonCheck {
        private final String s;
        private int i;

        private JsonCheck(String s) {
            this.s = s;
        }

        static void check(String texto) {
            JsonCheck c = new JsonCheck(texto);
            c.ws();
            c.valor();
            c.ws();
            if (c.i != texto.length()) {
                throw new IllegalArgumentException("text after the value at " + c.i);
            }
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private void exigir(char c) {
            if (i >= s.length() || s.charAt(i) != c) {
                throw new IllegalArgumentException("expected '" + c + "' at " + i);
            }
            i++;
        }

        private void valor() {
            if (i >= s.length()) {
                throw new IllegalArgumentException("unexpected end");
            }
            char c = s.charAt(i);
            if (c == '{' || c == '[') {
                char fim = c == '{' ? '}' : ']';
                i++;
                ws();
                if (i < s.length() && s.charAt(i) == fim) {
                    i++;
                    return;
                }
                while (true) {
                    ws();
                    if (c == '{') {
                        texto();
                        ws();
                        exigir(':');
                        ws();
                    }
                    valor();
                    ws();
                    if (i < s.length() && s.charAt(i) == ',') {
                        i++;
                        continue;
                    }
                    exigir(fim);
                    return;
                }
            }
            if (c == '"') {
                texto();
                return;
            }
            for (String lit : new String[] {"true", "false", "null"}) {
                if (s.startsWith(lit, i)) {
                    i += lit.length();
                    return;
                }
            }
            int ini = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            if (ini == i) {
                throw new IllegalArgumentException("unexpected '" + c + "' at " + i);
            }
            try {
                new java.math.BigDecimal(s.substring(ini, i));
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("bad number at " + ini);
            }
        }

        private void texto() {
            exigir('"');
            while (i < s.length()) {
                char c = s.charAt(i++);
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    return;
                }
            }
            throw new IllegalArgumentException("unterminated string");
        }
    }
}
