-- Initial schema of the stocka database (PostgreSQL), matching the JPA entities of
-- model/entity/stocka and config/auditoria.
-- Names follow Spring Boot's default physical naming (CamelCaseToUnderscoresNamingStrategy):
-- unquoted, lower case, camelCase fields as snake_case. Sequences increment by the allocationSize
-- of their @SequenceGenerator (Hibernate refuses a mismatch at start-up).
-- Envers: revisions in revinfo, one _audit_<table> per @Audited entity with rev/revtype plus the
-- audited columns (links marked @NotAudited, such as id_empresa, are left out).

-- ---------------------------------------------------------------------------------------------
-- Sequences
-- ---------------------------------------------------------------------------------------------
CREATE SEQUENCE revinfo_seq START WITH 1 INCREMENT BY 50;
CREATE SEQUENCE configuracao_seq START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE usuario_seq START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE unidade_medida_seq START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE departamento_seq START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE departamento_imagem_seq START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE produto_seq START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE produto_codigo_seq START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE produto_imagem_seq START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE inventario_seq START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE item_inventario_seq START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE contagem_seq START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE subcontagem_seq START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE endereco_seq START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE controle_validade_seq START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE concorrente_seq START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE concorrente_produto_seq START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE lista_presente_seq START WITH 1 INCREMENT BY 1;
-- ListaPresenteItem names its sequence LISTA_PRESENTE_ITEM__SEQ (double underscore).
CREATE SEQUENCE lista_presente_item__seq START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE tarefa_seq START WITH 1 INCREMENT BY 1;

-- ---------------------------------------------------------------------------------------------
-- Envers revisions (AuditoriaRevisao)
-- ---------------------------------------------------------------------------------------------
CREATE TABLE revinfo (
    rev          INTEGER      NOT NULL,
    revtstmp     BIGINT,
    nome_usuario VARCHAR(255),
    ip_origem    VARCHAR(255),
    CONSTRAINT revinfo_pkey PRIMARY KEY (rev)
);

-- ---------------------------------------------------------------------------------------------
-- Companies and settings
-- ---------------------------------------------------------------------------------------------
CREATE TABLE empresa (
    origem_cadastro      VARCHAR(255),
    id                   UUID         NOT NULL,
    codigo               VARCHAR(20)  NOT NULL,
    codigo_externo       VARCHAR(50),
    razao_social         VARCHAR(255) NOT NULL,
    nome_fantasia        VARCHAR(255),
    cnpj                 VARCHAR(14),
    -- Defaults for EmpresaRepository.garantirRegistro, which inserts only id, codigo, razao_social.
    ativo                BOOLEAN      NOT NULL DEFAULT TRUE,
    homologado           BOOLEAN      NOT NULL DEFAULT FALSE,
    id_instalacao_origem UUID,
    url_logo             TEXT,
    data_registro        TIMESTAMP(6),
    data_atualizacao     TIMESTAMP(6),
    CONSTRAINT empresa_pkey PRIMARY KEY (id)
);

CREATE TABLE empresa_codigo_integracao (
    id               UUID        NOT NULL,
    id_empresa       UUID        NOT NULL,
    tipo             VARCHAR(50) NOT NULL,
    codigo           VARCHAR(50) NOT NULL,
    data_atualizacao TIMESTAMP(6) NOT NULL,
    CONSTRAINT empresa_codigo_integracao_pkey PRIMARY KEY (id)
);

CREATE TABLE configuracao (
    origem_cadastro VARCHAR(255),
    id              BIGINT       NOT NULL,
    descricao       VARCHAR(255) NOT NULL,
    valor           TEXT,
    CONSTRAINT configuracao_pkey PRIMARY KEY (id),
    CONSTRAINT configuracao_descricao_key UNIQUE (descricao)
);

CREATE TABLE configuracao_integracao (
    origem_cadastro              VARCHAR(255),
    id                           UUID         NOT NULL,
    id_empresa                   UUID         NOT NULL,
    sincronizacao_ativa          BOOLEAN      NOT NULL,
    ambiente                     VARCHAR(255) NOT NULL,
    ultima_sincronizacao         TIMESTAMP(6),
    ultima_sincronizacao_sucesso TIMESTAMP(6),
    ultimo_heartbeat             TIMESTAMP(6),
    id_instalacao                UUID         NOT NULL,
    CONSTRAINT configuracao_integracao_pkey PRIMARY KEY (id),
    CONSTRAINT fk_configuracao_integracao_empresa FOREIGN KEY (id_empresa) REFERENCES empresa (id)
);

-- ---------------------------------------------------------------------------------------------
-- Users and devices
-- ---------------------------------------------------------------------------------------------
CREATE TABLE usuario (
    origem_cadastro VARCHAR(255),
    id              BIGINT       NOT NULL,
    nome            VARCHAR(255) NOT NULL,
    senha           VARCHAR(255) NOT NULL,
    data_registro   TIMESTAMP(6),
    id_empresa      UUID,
    CONSTRAINT usuario_pkey PRIMARY KEY (id),
    CONSTRAINT fk_usuario_empresa FOREIGN KEY (id_empresa) REFERENCES empresa (id)
);

CREATE TABLE dispositivos_conectados (
    id            UUID         NOT NULL,
    device_id     VARCHAR(255) NOT NULL,
    apelido       VARCHAR(150) NOT NULL,
    tipo          VARCHAR(50)  NOT NULL,
    status        VARCHAR(50)  NOT NULL,
    tag           VARCHAR(50),
    ultimo_acesso TIMESTAMP(6) NOT NULL,
    criado_em     TIMESTAMP(6) NOT NULL,
    excluido_em   TIMESTAMP(6),
    CONSTRAINT dispositivos_conectados_pkey PRIMARY KEY (id),
    CONSTRAINT dispositivos_conectados_device_id_key UNIQUE (device_id)
);

-- ---------------------------------------------------------------------------------------------
-- Notifications
-- ---------------------------------------------------------------------------------------------
CREATE TABLE notificacoes_app (
    id                 UUID         NOT NULL,
    titulo             VARCHAR(255) NOT NULL,
    mensagem           TEXT         NOT NULL,
    tipo_notificacao   VARCHAR(50)  NOT NULL,
    tipo_destinatario  VARCHAR(20)  NOT NULL,
    id_usuario_destino UUID,
    id_empresa         UUID,
    dados_adicionais   TEXT,
    criado_em          TIMESTAMP(6) NOT NULL,
    CONSTRAINT notificacoes_app_pkey PRIMARY KEY (id)
);

CREATE TABLE notificacoes_app_usuario (
    id             UUID         NOT NULL,
    id_notificacao UUID         NOT NULL,
    id_usuario     BIGINT       NOT NULL,
    lida           BOOLEAN      NOT NULL,
    data_leitura   TIMESTAMP(6),
    excluida       BOOLEAN      NOT NULL,
    data_exclusao  TIMESTAMP(6),
    atualizado_em  TIMESTAMP(6) NOT NULL,
    CONSTRAINT notificacoes_app_usuario_pkey PRIMARY KEY (id)
);

-- ---------------------------------------------------------------------------------------------
-- Catalogue: units, departments, products
-- ---------------------------------------------------------------------------------------------
CREATE TABLE unidade_medida (
    id              BIGINT       NOT NULL,
    descricao       VARCHAR(255) NOT NULL,
    sigla           VARCHAR(255) NOT NULL,
    id_empresa      UUID,
    origem_cadastro VARCHAR(255),
    CONSTRAINT unidade_medida_pkey PRIMARY KEY (id),
    CONSTRAINT fk_unidade_medida_empresa FOREIGN KEY (id_empresa) REFERENCES empresa (id)
);

CREATE TABLE departamento (
    id              BIGINT NOT NULL,
    descricao       VARCHAR(255),
    id_externo      VARCHAR(255),
    id_empresa      UUID,
    origem_cadastro VARCHAR(255),
    CONSTRAINT departamento_pkey PRIMARY KEY (id),
    CONSTRAINT fk_departamento_empresa FOREIGN KEY (id_empresa) REFERENCES empresa (id)
);

CREATE TABLE departamento_imagem (
    origem_cadastro VARCHAR(255),
    id              BIGINT NOT NULL,
    descricao       VARCHAR(255),
    bytes           BYTEA,
    tipo            VARCHAR(255),
    tamanho         BIGINT,
    id_departamento BIGINT,
    id_empresa      UUID,
    CONSTRAINT departamento_imagem_pkey PRIMARY KEY (id),
    CONSTRAINT fk_departamento_imagem_departamento FOREIGN KEY (id_departamento) REFERENCES departamento (id),
    CONSTRAINT fk_departamento_imagem_empresa FOREIGN KEY (id_empresa) REFERENCES empresa (id)
);

CREATE TABLE produto (
    origem_cadastro   VARCHAR(255),
    id                BIGINT NOT NULL,
    id_retaguarda     UUID,
    codigo_principal  VARCHAR(30),
    descricao         VARCHAR(255),
    id_unidade_medida BIGINT,
    id_departamento   BIGINT,
    preco_venda       NUMERIC(38, 2),
    preco_custo       NUMERIC(38, 2),
    data_registro     TIMESTAMP(6),
    localizacao       VARCHAR(255),
    qtd_estoque       NUMERIC(38, 2),
    estoque_minimo    NUMERIC(38, 2),
    grupo             VARCHAR(255),
    status            VARCHAR(20),
    id_empresa        UUID,
    CONSTRAINT produto_pkey PRIMARY KEY (id),
    CONSTRAINT fk_produto_unidade_medida FOREIGN KEY (id_unidade_medida) REFERENCES unidade_medida (id),
    CONSTRAINT fk_produto_departamento FOREIGN KEY (id_departamento) REFERENCES departamento (id),
    CONSTRAINT fk_produto_empresa FOREIGN KEY (id_empresa) REFERENCES empresa (id)
);

CREATE TABLE produto_codigo (
    origem_cadastro VARCHAR(255),
    id              BIGINT NOT NULL,
    tipo            VARCHAR(20),
    valor           VARCHAR(30),
    id_produto      BIGINT,
    id_empresa      UUID,
    CONSTRAINT produto_codigo_pkey PRIMARY KEY (id),
    CONSTRAINT fk_produto_codigo_produto FOREIGN KEY (id_produto) REFERENCES produto (id),
    CONSTRAINT fk_produto_codigo_empresa FOREIGN KEY (id_empresa) REFERENCES empresa (id)
);

CREATE TABLE produto_imagem (
    origem_cadastro VARCHAR(255),
    id              BIGINT NOT NULL,
    descricao       VARCHAR(255),
    bytes           BYTEA,
    tipo            VARCHAR(255),
    tamanho         BIGINT,
    id_produto      BIGINT,
    id_empresa      UUID,
    CONSTRAINT produto_imagem_pkey PRIMARY KEY (id),
    CONSTRAINT fk_produto_imagem_produto FOREIGN KEY (id_produto) REFERENCES produto (id),
    CONSTRAINT fk_produto_imagem_empresa FOREIGN KEY (id_empresa) REFERENCES empresa (id)
);

-- ---------------------------------------------------------------------------------------------
-- Inventories
-- ---------------------------------------------------------------------------------------------
CREATE TABLE inventario (
    origem_cadastro VARCHAR(255),
    id              BIGINT NOT NULL,
    id_retaguarda   UUID,
    descricao       VARCHAR(255),
    situacao        VARCHAR(255),
    codigo_empresa  VARCHAR(12),
    id_usuario      BIGINT,
    data_registro   TIMESTAMP(6),
    id_empresa      UUID,
    CONSTRAINT inventario_pkey PRIMARY KEY (id),
    CONSTRAINT fk_inventario_empresa FOREIGN KEY (id_empresa) REFERENCES empresa (id)
);

-- Inventario.departamentos (@ManyToMany, constraint and index names as given by @JoinTable).
CREATE TABLE inventario_departamento (
    id_inventario   BIGINT NOT NULL,
    id_departamento BIGINT NOT NULL,
    CONSTRAINT inventario_fk FOREIGN KEY (id_inventario) REFERENCES inventario (id),
    CONSTRAINT departamento_fk FOREIGN KEY (id_departamento) REFERENCES departamento (id)
);
CREATE INDEX inventario_departamento_index ON inventario_departamento (id_departamento);

CREATE TABLE contagem (
    id                 BIGINT       NOT NULL,
    id_inventario      BIGINT       NOT NULL,
    descricao          VARCHAR(255) NOT NULL,
    situacao           VARCHAR(255) NOT NULL,
    ciclo              INTEGER,
    data_inicio        TIMESTAMP(6),
    data_fim           TIMESTAMP(6),
    id_usuario_criacao BIGINT,
    data_criacao       TIMESTAMP(6),
    data_atualizacao   TIMESTAMP(6),
    CONSTRAINT contagem_pkey PRIMARY KEY (id),
    CONSTRAINT fk_contagem_inventario FOREIGN KEY (id_inventario) REFERENCES inventario (id)
);

CREATE TABLE subcontagem (
    id               BIGINT       NOT NULL,
    id_contagem      BIGINT       NOT NULL,
    id_usuario       BIGINT       NOT NULL,
    situacao         VARCHAR(255) NOT NULL,
    endereco         VARCHAR(255),
    data_inicio      TIMESTAMP(6),
    data_fim         TIMESTAMP(6),
    data_criacao     TIMESTAMP(6),
    data_atualizacao TIMESTAMP(6),
    CONSTRAINT subcontagem_pkey PRIMARY KEY (id),
    CONSTRAINT fk_subcontagem_contagem FOREIGN KEY (id_contagem) REFERENCES contagem (id)
);

-- qtde and qtde_perdida keep the scale of their @Column (3 and 4 decimals).
CREATE TABLE item_inventario (
    origem_cadastro VARCHAR(255),
    id              BIGINT NOT NULL,
    id_inventario   BIGINT,
    id_produto      VARCHAR(50),
    qtde            NUMERIC(38, 3),
    id_lote         VARCHAR(100),
    endereco        VARCHAR(255),
    ciclo           INTEGER,
    qtde_perdida    NUMERIC(38, 4),
    perdas_json     TEXT,
    observacoes     VARCHAR(500),
    id_subcontagem  BIGINT,
    id_empresa      UUID,
    CONSTRAINT item_inventario_pkey PRIMARY KEY (id),
    CONSTRAINT fk_item_inventario_inventario FOREIGN KEY (id_inventario) REFERENCES inventario (id),
    CONSTRAINT fk_item_inventario_subcontagem FOREIGN KEY (id_subcontagem) REFERENCES subcontagem (id),
    CONSTRAINT fk_item_inventario_empresa FOREIGN KEY (id_empresa) REFERENCES empresa (id)
);

-- ---------------------------------------------------------------------------------------------
-- Storage addresses and expiry control
-- ---------------------------------------------------------------------------------------------
CREATE TABLE endereco (
    id              BIGINT      NOT NULL,
    id_retaguarda   UUID,
    origem_cadastro VARCHAR(255),
    id_empresa      UUID        NOT NULL,
    codigo          VARCHAR(50) NOT NULL,
    corredor        VARCHAR(50),
    modulo          VARCHAR(50),
    prateleira      VARCHAR(50),
    ativo           BOOLEAN,
    qr_code_data    VARCHAR(255),
    criado_em       TIMESTAMP(6),
    atualizado_em   TIMESTAMP(6),
    CONSTRAINT endereco_pkey PRIMARY KEY (id),
    CONSTRAINT fk_endereco_empresa FOREIGN KEY (id_empresa) REFERENCES empresa (id)
);

CREATE TABLE controle_validade (
    origem_cadastro VARCHAR(255),
    id              BIGINT NOT NULL,
    id_produto      BIGINT NOT NULL,
    id_departamento BIGINT,
    data_vencimento DATE   NOT NULL,
    status          VARCHAR(50),
    notificar_em    INTEGER,
    lote            VARCHAR(100),
    localizacao     VARCHAR(100),
    observacoes     VARCHAR(500),
    id_usuario      BIGINT NOT NULL,
    id_empresa      UUID,
    criado_em       TIMESTAMP(6),
    atualizado_em   TIMESTAMP(6),
    CONSTRAINT controle_validade_pkey PRIMARY KEY (id),
    CONSTRAINT fk_controle_validade_produto FOREIGN KEY (id_produto) REFERENCES produto (id),
    CONSTRAINT fk_controle_validade_departamento FOREIGN KEY (id_departamento) REFERENCES departamento (id),
    CONSTRAINT fk_controle_validade_usuario FOREIGN KEY (id_usuario) REFERENCES usuario (id),
    CONSTRAINT fk_controle_validade_empresa FOREIGN KEY (id_empresa) REFERENCES empresa (id)
);

-- ---------------------------------------------------------------------------------------------
-- Competitors, gift lists, tasks
-- ---------------------------------------------------------------------------------------------
CREATE TABLE concorrente (
    origem_cadastro VARCHAR(255),
    id              BIGINT       NOT NULL,
    descricao       VARCHAR(255) NOT NULL,
    id_empresa      UUID,
    data_registro   TIMESTAMP(6),
    CONSTRAINT concorrente_pkey PRIMARY KEY (id),
    CONSTRAINT fk_concorrente_empresa FOREIGN KEY (id_empresa) REFERENCES empresa (id)
);

CREATE TABLE concorrente_produto (
    origem_cadastro VARCHAR(255),
    id              BIGINT NOT NULL,
    id_concorrente  BIGINT,
    id_produto      BIGINT,
    preco_venda     NUMERIC(38, 2),
    id_empresa      UUID,
    CONSTRAINT concorrente_produto_pkey PRIMARY KEY (id),
    CONSTRAINT fk_concorrente_produto_concorrente FOREIGN KEY (id_concorrente) REFERENCES concorrente (id),
    CONSTRAINT fk_concorrente_produto_produto FOREIGN KEY (id_produto) REFERENCES produto (id),
    CONSTRAINT fk_concorrente_produto_empresa FOREIGN KEY (id_empresa) REFERENCES empresa (id)
);

CREATE TABLE lista_presente (
    origem_cadastro VARCHAR(255),
    id              BIGINT NOT NULL,
    descricao       VARCHAR(255),
    data_registro   TIMESTAMP(6),
    id_empresa      UUID,
    CONSTRAINT lista_presente_pkey PRIMARY KEY (id),
    CONSTRAINT fk_lista_presente_empresa FOREIGN KEY (id_empresa) REFERENCES empresa (id)
);

CREATE TABLE lista_presente_item (
    origem_cadastro   VARCHAR(255),
    id                BIGINT NOT NULL,
    id_lista_presente BIGINT,
    id_produto        BIGINT,
    qtde              NUMERIC(38, 2),
    id_empresa        UUID,
    CONSTRAINT lista_presente_item_pkey PRIMARY KEY (id),
    CONSTRAINT fk_lista_presente_item_lista_presente FOREIGN KEY (id_lista_presente) REFERENCES lista_presente (id),
    CONSTRAINT fk_lista_presente_item_produto FOREIGN KEY (id_produto) REFERENCES produto (id),
    CONSTRAINT fk_lista_presente_item_empresa FOREIGN KEY (id_empresa) REFERENCES empresa (id)
);

CREATE TABLE tarefa (
    origem_cadastro VARCHAR(255),
    id              BIGINT       NOT NULL,
    descricao       VARCHAR(255) NOT NULL,
    prioridade      INTEGER      NOT NULL,
    concluido       BOOLEAN      NOT NULL,
    data_registro   TIMESTAMP(6),
    id_empresa      UUID,
    CONSTRAINT tarefa_pkey PRIMARY KEY (id),
    CONSTRAINT fk_tarefa_empresa FOREIGN KEY (id_empresa) REFERENCES empresa (id)
);

-- ---------------------------------------------------------------------------------------------
-- Envers audit tables: key (id, rev); revtype 0 = insert, 1 = update, 2 = delete.
-- ---------------------------------------------------------------------------------------------
CREATE TABLE _audit_empresa (
    id                   UUID    NOT NULL,
    rev                  INTEGER NOT NULL,
    revtype              SMALLINT,
    origem_cadastro      VARCHAR(255),
    codigo               VARCHAR(20),
    codigo_externo       VARCHAR(50),
    razao_social         VARCHAR(255),
    nome_fantasia        VARCHAR(255),
    cnpj                 VARCHAR(14),
    ativo                BOOLEAN,
    homologado           BOOLEAN,
    id_instalacao_origem UUID,
    url_logo             TEXT,
    data_registro        TIMESTAMP(6),
    data_atualizacao     TIMESTAMP(6),
    CONSTRAINT _audit_empresa_pkey PRIMARY KEY (rev, id),
    CONSTRAINT fk_audit_empresa_revinfo FOREIGN KEY (rev) REFERENCES revinfo (rev)
);

CREATE TABLE _audit_configuracao (
    id              BIGINT  NOT NULL,
    rev             INTEGER NOT NULL,
    revtype         SMALLINT,
    origem_cadastro VARCHAR(255),
    descricao       VARCHAR(255),
    valor           TEXT,
    CONSTRAINT _audit_configuracao_pkey PRIMARY KEY (rev, id),
    CONSTRAINT fk_audit_configuracao_revinfo FOREIGN KEY (rev) REFERENCES revinfo (rev)
);

CREATE TABLE _audit_usuario (
    id              BIGINT  NOT NULL,
    rev             INTEGER NOT NULL,
    revtype         SMALLINT,
    origem_cadastro VARCHAR(255),
    nome            VARCHAR(255),
    senha           VARCHAR(255),
    data_registro   TIMESTAMP(6),
    CONSTRAINT _audit_usuario_pkey PRIMARY KEY (rev, id),
    CONSTRAINT fk_audit_usuario_revinfo FOREIGN KEY (rev) REFERENCES revinfo (rev)
);

CREATE TABLE _audit_unidade_medida (
    id              BIGINT  NOT NULL,
    rev             INTEGER NOT NULL,
    revtype         SMALLINT,
    descricao       VARCHAR(255),
    sigla           VARCHAR(255),
    origem_cadastro VARCHAR(255),
    CONSTRAINT _audit_unidade_medida_pkey PRIMARY KEY (rev, id),
    CONSTRAINT fk_audit_unidade_medida_revinfo FOREIGN KEY (rev) REFERENCES revinfo (rev)
);

CREATE TABLE _audit_departamento (
    id              BIGINT  NOT NULL,
    rev             INTEGER NOT NULL,
    revtype         SMALLINT,
    descricao       VARCHAR(255),
    id_externo      VARCHAR(255),
    origem_cadastro VARCHAR(255),
    CONSTRAINT _audit_departamento_pkey PRIMARY KEY (rev, id),
    CONSTRAINT fk_audit_departamento_revinfo FOREIGN KEY (rev) REFERENCES revinfo (rev)
);

CREATE TABLE _audit_departamento_imagem (
    id              BIGINT  NOT NULL,
    rev             INTEGER NOT NULL,
    revtype         SMALLINT,
    origem_cadastro VARCHAR(255),
    descricao       VARCHAR(255),
    bytes           BYTEA,
    tipo            VARCHAR(255),
    tamanho         BIGINT,
    id_departamento BIGINT,
    CONSTRAINT _audit_departamento_imagem_pkey PRIMARY KEY (rev, id),
    CONSTRAINT fk_audit_departamento_imagem_revinfo FOREIGN KEY (rev) REFERENCES revinfo (rev)
);

CREATE TABLE _audit_produto (
    id                BIGINT  NOT NULL,
    rev               INTEGER NOT NULL,
    revtype           SMALLINT,
    origem_cadastro   VARCHAR(255),
    id_retaguarda     UUID,
    codigo_principal  VARCHAR(30),
    descricao         VARCHAR(255),
    id_unidade_medida BIGINT,
    id_departamento   BIGINT,
    preco_venda       NUMERIC(38, 2),
    preco_custo       NUMERIC(38, 2),
    data_registro     TIMESTAMP(6),
    localizacao       VARCHAR(255),
    qtd_estoque       NUMERIC(38, 2),
    estoque_minimo    NUMERIC(38, 2),
    grupo             VARCHAR(255),
    status            VARCHAR(20),
    CONSTRAINT _audit_produto_pkey PRIMARY KEY (rev, id),
    CONSTRAINT fk_audit_produto_revinfo FOREIGN KEY (rev) REFERENCES revinfo (rev)
);

CREATE TABLE _audit_produto_codigo (
    id              BIGINT  NOT NULL,
    rev             INTEGER NOT NULL,
    revtype         SMALLINT,
    origem_cadastro VARCHAR(255),
    tipo            VARCHAR(20),
    valor           VARCHAR(30),
    id_produto      BIGINT,
    CONSTRAINT _audit_produto_codigo_pkey PRIMARY KEY (rev, id),
    CONSTRAINT fk_audit_produto_codigo_revinfo FOREIGN KEY (rev) REFERENCES revinfo (rev)
);

CREATE TABLE _audit_produto_imagem (
    id              BIGINT  NOT NULL,
    rev             INTEGER NOT NULL,
    revtype         SMALLINT,
    origem_cadastro VARCHAR(255),
    descricao       VARCHAR(255),
    bytes           BYTEA,
    tipo            VARCHAR(255),
    tamanho         BIGINT,
    id_produto      BIGINT,
    CONSTRAINT _audit_produto_imagem_pkey PRIMARY KEY (rev, id),
    CONSTRAINT fk_audit_produto_imagem_revinfo FOREIGN KEY (rev) REFERENCES revinfo (rev)
);

CREATE TABLE _audit_inventario (
    id              BIGINT  NOT NULL,
    rev             INTEGER NOT NULL,
    revtype         SMALLINT,
    origem_cadastro VARCHAR(255),
    id_retaguarda   UUID,
    descricao       VARCHAR(255),
    situacao        VARCHAR(255),
    codigo_empresa  VARCHAR(12),
    id_usuario      BIGINT,
    data_registro   TIMESTAMP(6),
    CONSTRAINT _audit_inventario_pkey PRIMARY KEY (rev, id),
    CONSTRAINT fk_audit_inventario_revinfo FOREIGN KEY (rev) REFERENCES revinfo (rev)
);

CREATE TABLE _audit_contagem (
    id                 BIGINT  NOT NULL,
    rev                INTEGER NOT NULL,
    revtype            SMALLINT,
    id_inventario      BIGINT,
    descricao          VARCHAR(255),
    situacao           VARCHAR(255),
    ciclo              INTEGER,
    data_inicio        TIMESTAMP(6),
    data_fim           TIMESTAMP(6),
    id_usuario_criacao BIGINT,
    data_criacao       TIMESTAMP(6),
    data_atualizacao   TIMESTAMP(6),
    CONSTRAINT _audit_contagem_pkey PRIMARY KEY (rev, id),
    CONSTRAINT fk_audit_contagem_revinfo FOREIGN KEY (rev) REFERENCES revinfo (rev)
);

CREATE TABLE _audit_subcontagem (
    id               BIGINT  NOT NULL,
    rev              INTEGER NOT NULL,
    revtype          SMALLINT,
    id_contagem      BIGINT,
    id_usuario       BIGINT,
    situacao         VARCHAR(255),
    endereco         VARCHAR(255),
    data_inicio      TIMESTAMP(6),
    data_fim         TIMESTAMP(6),
    data_criacao     TIMESTAMP(6),
    data_atualizacao TIMESTAMP(6),
    CONSTRAINT _audit_subcontagem_pkey PRIMARY KEY (rev, id),
    CONSTRAINT fk_audit_subcontagem_revinfo FOREIGN KEY (rev) REFERENCES revinfo (rev)
);

CREATE TABLE _audit_item_inventario (
    id              BIGINT  NOT NULL,
    rev             INTEGER NOT NULL,
    revtype         SMALLINT,
    origem_cadastro VARCHAR(255),
    id_inventario   BIGINT,
    id_produto      VARCHAR(50),
    qtde            NUMERIC(38, 3),
    id_lote         VARCHAR(100),
    endereco        VARCHAR(255),
    ciclo           INTEGER,
    qtde_perdida    NUMERIC(38, 4),
    perdas_json     TEXT,
    observacoes     VARCHAR(500),
    id_subcontagem  BIGINT,
    CONSTRAINT _audit_item_inventario_pkey PRIMARY KEY (rev, id),
    CONSTRAINT fk_audit_item_inventario_revinfo FOREIGN KEY (rev) REFERENCES revinfo (rev)
);

CREATE TABLE _audit_endereco (
    id              BIGINT  NOT NULL,
    rev             INTEGER NOT NULL,
    revtype         SMALLINT,
    id_retaguarda   UUID,
    origem_cadastro VARCHAR(255),
    codigo          VARCHAR(50),
    corredor        VARCHAR(50),
    modulo          VARCHAR(50),
    prateleira      VARCHAR(50),
    ativo           BOOLEAN,
    qr_code_data    VARCHAR(255),
    criado_em       TIMESTAMP(6),
    atualizado_em   TIMESTAMP(6),
    CONSTRAINT _audit_endereco_pkey PRIMARY KEY (rev, id),
    CONSTRAINT fk_audit_endereco_revinfo FOREIGN KEY (rev) REFERENCES revinfo (rev)
);

CREATE TABLE _audit_controle_validade (
    id              BIGINT  NOT NULL,
    rev             INTEGER NOT NULL,
    revtype         SMALLINT,
    origem_cadastro VARCHAR(255),
    id_produto      BIGINT,
    id_departamento BIGINT,
    data_vencimento DATE,
    status          VARCHAR(50),
    notificar_em    INTEGER,
    lote            VARCHAR(100),
    localizacao     VARCHAR(100),
    observacoes     VARCHAR(500),
    id_usuario      BIGINT,
    criado_em       TIMESTAMP(6),
    atualizado_em   TIMESTAMP(6),
    CONSTRAINT _audit_controle_validade_pkey PRIMARY KEY (rev, id),
    CONSTRAINT fk_audit_controle_validade_revinfo FOREIGN KEY (rev) REFERENCES revinfo (rev)
);

CREATE TABLE _audit_concorrente (
    id              BIGINT  NOT NULL,
    rev             INTEGER NOT NULL,
    revtype         SMALLINT,
    origem_cadastro VARCHAR(255),
    descricao       VARCHAR(255),
    data_registro   TIMESTAMP(6),
    CONSTRAINT _audit_concorrente_pkey PRIMARY KEY (rev, id),
    CONSTRAINT fk_audit_concorrente_revinfo FOREIGN KEY (rev) REFERENCES revinfo (rev)
);

CREATE TABLE _audit_concorrente_produto (
    id              BIGINT  NOT NULL,
    rev             INTEGER NOT NULL,
    revtype         SMALLINT,
    origem_cadastro VARCHAR(255),
    id_concorrente  BIGINT,
    id_produto      BIGINT,
    preco_venda     NUMERIC(38, 2),
    CONSTRAINT _audit_concorrente_produto_pkey PRIMARY KEY (rev, id),
    CONSTRAINT fk_audit_concorrente_produto_revinfo FOREIGN KEY (rev) REFERENCES revinfo (rev)
);

CREATE TABLE _audit_lista_presente (
    id              BIGINT  NOT NULL,
    rev             INTEGER NOT NULL,
    revtype         SMALLINT,
    origem_cadastro VARCHAR(255),
    descricao       VARCHAR(255),
    data_registro   TIMESTAMP(6),
    CONSTRAINT _audit_lista_presente_pkey PRIMARY KEY (rev, id),
    CONSTRAINT fk_audit_lista_presente_revinfo FOREIGN KEY (rev) REFERENCES revinfo (rev)
);

CREATE TABLE _audit_lista_presente_item (
    id                BIGINT  NOT NULL,
    rev               INTEGER NOT NULL,
    revtype           SMALLINT,
    origem_cadastro   VARCHAR(255),
    id_lista_presente BIGINT,
    id_produto        BIGINT,
    qtde              NUMERIC(38, 2),
    CONSTRAINT _audit_lista_presente_item_pkey PRIMARY KEY (rev, id),
    CONSTRAINT fk_audit_lista_presente_item_revinfo FOREIGN KEY (rev) REFERENCES revinfo (rev)
);

CREATE TABLE _audit_tarefa (
    id              BIGINT  NOT NULL,
    rev             INTEGER NOT NULL,
    revtype         SMALLINT,
    origem_cadastro VARCHAR(255),
    descricao       VARCHAR(255),
    prioridade      INTEGER,
    concluido       BOOLEAN,
    data_registro   TIMESTAMP(6),
    CONSTRAINT _audit_tarefa_pkey PRIMARY KEY (rev, id),
    CONSTRAINT fk_audit_tarefa_revinfo FOREIGN KEY (rev) REFERENCES revinfo (rev)
);
