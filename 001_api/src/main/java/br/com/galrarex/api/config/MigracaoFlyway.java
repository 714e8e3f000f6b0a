/*
 * Runs Flyway migrations from the classpath folder db/migration against the primary data source
 * every time the Spring context is refreshed. A failure is only logged, so startup goes on with
 * the schema as it is.
 */
package br.com.galrarex.api.config;

import javax.sql.DataSource;

import lombok.extern.slf4j.Slf4j;

import org.flywaydb.core.Flyway;
import org.flywaydb.core.api.MigrationVersion;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.event.EventListener;

@Slf4j
@Configuration
public class MigracaoFlyway {

    @Autowired
    @Qualifier("stockaDataSource")
    DataSource stockaDataSource;

    @Value("${stocka.db}")
    String nomeDB;

    @EventListener(ContextRefreshedEvent.class)
    public void migrateFlyway() {
        migrar("db/migration", stockaDataSource, nomeDB);
    }

    private void migrar(String location, DataSource data, String base) {
        try {
            // outOfOrder lets a migration run even when its version is below the highest one
            // already applied. For example, 1.5 still runs after 2.0 has been applied.
            Flyway flyway = Flyway.configure()
                    .dataSource(data)
                    .locations(location)
                    .target(MigrationVersion.LATEST)
                    .outOfOrder(true)
                    .load();

            // Repair runs first so that recorded failed migrations and changed checksums do not
            // stop migrate at validation.
            flyway.repair();
            flyway.migrate();
        } catch (Exception e) {
            log.error("Ocorreu um problema no momento de realizar as migrações do banco de dados: " + base + ".", e);
        }
    }

}
