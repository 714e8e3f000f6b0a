/*
 * Exposes the persistent attributes of DispositivoConectado as a JPA static metamodel, so Criteria
 * queries can refer to fields such as status, deviceId or ultimoAcesso through typed paths instead
 * of raw strings. The JPA provider fills the volatile attribute fields when the persistence unit
 * starts, and they stay null until then.
 */
package br.com.galrarex.api.model.entity.stocka;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.time.LocalDateTime;
import java.util.UUID;

@StaticMetamodel(DispositivoConectado.class)
public abstract class DispositivoConectado_ {

	public static volatile SingularAttribute<DispositivoConectado, String> tipo;
	public static volatile SingularAttribute<DispositivoConectado, String> apelido;
	public static volatile SingularAttribute<DispositivoConectado, LocalDateTime> excluidoEm;
	public static volatile SingularAttribute<DispositivoConectado, LocalDateTime> criadoEm;
	public static volatile SingularAttribute<DispositivoConectado, UUID> id;
	public static volatile SingularAttribute<DispositivoConectado, String> tag;
	public static volatile SingularAttribute<DispositivoConectado, LocalDateTime> ultimoAcesso;
	public static volatile SingularAttribute<DispositivoConectado, String> deviceId;
	public static volatile SingularAttribute<DispositivoConectado, String> status;

	/**
	 * Each name constant must equal its field name in DispositivoConectado, because name-based
	 * paths are resolved only at runtime and a mismatch fails there, not at compile time.
	 */
	public static final String TIPO = "tipo";
	public static final String APELIDO = "apelido";
	public static final String EXCLUIDO_EM = "excluidoEm";
	public static final String CRIADO_EM = "criadoEm";
	public static final String ID = "id";
	public static final String TAG = "tag";
	public static final String ULTIMO_ACESSO = "ultimoAcesso";
	public static final String DEVICE_ID = "deviceId";
	public static final String STATUS = "status";

}
