/*
 * Spring Data repository for DispositivoConectado with UUID keys, looking devices up by deviceId
 * and counting them by status.
 */
package br.com.galrarex.api.model.repository.stocka;

import br.com.galrarex.api.model.entity.stocka.DispositivoConectado;

import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface DispositivoConectadoRepository extends JpaRepository<DispositivoConectado, UUID> {

    /**
     * Exact match on deviceId, not the UUID primary key.
     */
    Optional<DispositivoConectado> findByDeviceId(String deviceId);

    /**
     * Counts devices with an exact status value; 0 when none match.
     */
    long countByStatus(String status);
}
