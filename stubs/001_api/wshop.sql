-- STAND-IN, NOT THE REAL SCHEMA.
--
-- This file stands in for the database schema of the shop ERP (PostgreSQL database
-- `alterdata_shop`, schemas `wshop` and `system`) that 001_api reads and writes through
-- config/database/AlterdataConfig.java. It is not that ERP's schema: it holds only the tables and
-- columns that the entities of model/entity/integracoes/alterdata/wshop map and that the native
-- queries of model/repository/integracoes/alterdata/wshop use, so that 001_api can be run and
-- tested on one machine. AlterdataConfig uses PhysicalNamingStrategyStandardImpl and
-- hbm2ddl=none: names are exactly as mapped, and nothing here is created by the program.
--
-- Load (stubs/services.sh does this into `alterdata_shop` and `alterdata_test`):
--   psql -h 127.0.0.1 -U postgres -d alterdata_shop -v ON_ERROR_STOP=1 -f stubs/001_api/wshop.sql
-- Every statement is IF NOT EXISTS, so loading it again is harmless.

CREATE SCHEMA IF NOT EXISTS wshop;
CREATE SCHEMA IF NOT EXISTS system;

-- WshopUnidade
CREATE TABLE IF NOT EXISTS wshop.unidade (
    idunidade VARCHAR(255) NOT NULL,
    dsunidade VARCHAR(255),
    dssigla   VARCHAR(255),
    CONSTRAINT unidade_pkey PRIMARY KEY (idunidade)
);

-- WshopGrupo
CREATE TABLE IF NOT EXISTS wshop.grupo (
    idgrupo VARCHAR(255) NOT NULL,
    nmgrupo VARCHAR(255),
    CONSTRAINT grupo_pkey PRIMARY KEY (idgrupo)
);

-- WshopProduto; stativo holds 'S' (active) or 'N'.
CREATE TABLE IF NOT EXISTS wshop.produto (
    idproduto VARCHAR(255) NOT NULL,
    idunidade VARCHAR(255),
    idgrupo   VARCHAR(255),
    stativo   VARCHAR(255),
    CONSTRAINT produto_pkey PRIMARY KEY (idproduto),
    CONSTRAINT fk_produto_unidade FOREIGN KEY (idunidade) REFERENCES wshop.unidade (idunidade),
    CONSTRAINT fk_produto_grupo FOREIGN KEY (idgrupo) REFERENCES wshop.grupo (idgrupo)
);

-- WshopDetalheProduto: the sellable item (detail) of a product, the one codes, stock, photos and
-- expiry dates refer to.
CREATE TABLE IF NOT EXISTS wshop.detalhe (
    iddetalhe     VARCHAR(255) NOT NULL,
    dsdetalhe     VARCHAR(255),
    cdprincipal   VARCHAR(255),
    idproduto     VARCHAR(255),
    vlprecocusto  NUMERIC(38, 2),
    vlprecovenda  NUMERIC(38, 2),
    dslocalizacao VARCHAR(50),
    dtcadastro    TIMESTAMP(6),
    CONSTRAINT detalhe_pkey PRIMARY KEY (iddetalhe),
    CONSTRAINT fk_detalhe_produto FOREIGN KEY (idproduto) REFERENCES wshop.produto (idproduto)
);

-- WshopCodigo (key WshopCodigosPK: tpcodigo + dscodigo)
CREATE TABLE IF NOT EXISTS wshop.codigos (
    tpcodigo  VARCHAR(20) NOT NULL,
    dscodigo  VARCHAR(20) NOT NULL,
    iddetalhe VARCHAR(255),
    CONSTRAINT codigos_pkey PRIMARY KEY (tpcodigo, dscodigo),
    CONSTRAINT fk_codigos_detalhe FOREIGN KEY (iddetalhe) REFERENCES wshop.detalhe (iddetalhe)
);

-- WshopProdutoImagem; a detail may have several photos, stprincipal marks the main one.
CREATE TABLE IF NOT EXISTS wshop.detalhefoto (
    iddetalhefoto VARCHAR(255) NOT NULL,
    iddetalhe     VARCHAR(255),
    dsfoto        VARCHAR(255),
    miniatura     BYTEA,
    stprincipal   BOOLEAN,
    CONSTRAINT detalhefoto_pkey PRIMARY KEY (iddetalhefoto),
    CONSTRAINT fk_detalhefoto_detalhe FOREIGN KEY (iddetalhe) REFERENCES wshop.detalhe (iddetalhe)
);

-- WshopValidadeProduto
CREATE TABLE IF NOT EXISTS wshop.validade (
    idvalidade VARCHAR(255) NOT NULL,
    iddetalhe  VARCHAR(255),
    dtvalidade TIMESTAMP(6),
    CONSTRAINT validade_pkey PRIMARY KEY (idvalidade),
    CONSTRAINT fk_validade_detalhe FOREIGN KEY (iddetalhe) REFERENCES wshop.detalhe (iddetalhe)
);

-- WshopEstoque (key WshopEstoquePK: cdempresa + dtreferencia + iddetalhe). WshopEstoqueRepository
-- reads the latest row of a detail natively (ORDER BY dtreferencia DESC LIMIT 1, vlcustomedio).
CREATE TABLE IF NOT EXISTS wshop.estoque (
    cdempresa      VARCHAR(255) NOT NULL,
    dtreferencia   TIMESTAMP(6) NOT NULL,
    iddetalhe      VARCHAR(255) NOT NULL,
    qtestoque      DOUBLE PRECISION,
    qtcompra       DOUBLE PRECISION,
    qtcompra2      DOUBLE PRECISION,
    qtdevolucao    DOUBLE PRECISION,
    qtentrada      DOUBLE PRECISION,
    qtentrada2     DOUBLE PRECISION,
    qtestoque2     DOUBLE PRECISION,
    qtpedida       DOUBLE PRECISION,
    qtsaida        DOUBLE PRECISION,
    qtsaida2       DOUBLE PRECISION,
    qtvenda        DOUBLE PRECISION,
    qtvenda2       DOUBLE PRECISION,
    stexp          VARCHAR(255),
    vlcompra       DOUBLE PRECISION,
    vlcompra2      DOUBLE PRECISION,
    vlcusto        DOUBLE PRECISION,
    vlcusto2       DOUBLE PRECISION,
    vlcustomedio   DOUBLE PRECISION,
    vlcustomedio2  DOUBLE PRECISION,
    vldevolucao    DOUBLE PRECISION,
    vlentrada      DOUBLE PRECISION,
    vlentrada2     DOUBLE PRECISION,
    vlestoque      DOUBLE PRECISION,
    vlestoque2     DOUBLE PRECISION,
    vlsaida        DOUBLE PRECISION,
    vlsaida2       DOUBLE PRECISION,
    vlsaidaajuste  DOUBLE PRECISION,
    vlsaidaajuste2 DOUBLE PRECISION,
    vlvenda        DOUBLE PRECISION,
    vlvenda2       DOUBLE PRECISION,
    CONSTRAINT estoque_pkey PRIMARY KEY (cdempresa, dtreferencia, iddetalhe)
);
CREATE INDEX IF NOT EXISTS estoque_iddetalhe_dtreferencia_idx ON wshop.estoque (iddetalhe, dtreferencia);

-- WshopInventario (key WshopInventarioPK: cdempresa + nmusuario + iddetalhe): counted items
-- written by 001_api.
CREATE TABLE IF NOT EXISTS wshop.invent (
    cdempresa      VARCHAR(255) NOT NULL,
    nmusuario      VARCHAR(255) NOT NULL,
    iddetalhe      VARCHAR(255) NOT NULL,
    idproduto      VARCHAR(255),
    cdprincipal    VARCHAR(255),
    cdcoletado     VARCHAR(255),
    dsdetalhe      VARCHAR(255),
    nmgrupo        VARCHAR(255),
    nmfamilia      VARCHAR(255),
    nmfornecedor   VARCHAR(255),
    qtapurada      DOUBLE PRECISION,
    qtapurada2     DOUBLE PRECISION,
    qtapurada3     DOUBLE PRECISION,
    stcontagem     INTEGER,
    qtestoque      DOUBLE PRECISION,
    vlcustounit    DOUBLE PRECISION,
    vlprecocusto   DOUBLE PRECISION,
    stgeradoc      BOOLEAN,
    datahora       TIMESTAMP(6),
    qtreservada    DOUBLE PRECISION,
    dslocalizacao  VARCHAR(255),
    qtreservadaorc DOUBLE PRECISION,
    qtreservadaos  DOUBLE PRECISION,
    CONSTRAINT invent_pkey PRIMARY KEY (cdempresa, nmusuario, iddetalhe)
);

-- WshopOperacao
CREATE TABLE IF NOT EXISTS wshop.operacao (
    idoperacao VARCHAR(255) NOT NULL,
    cdoperacao VARCHAR(255),
    tpoperacao VARCHAR(255),
    dsoperacao VARCHAR(255),
    CONSTRAINT operacao_pkey PRIMARY KEY (idoperacao)
);

-- WshopDocumento
CREATE TABLE IF NOT EXISTS wshop.documen (
    iddocumento  VARCHAR(255) NOT NULL,
    nrdocumento  VARCHAR(255),
    idoperacao   VARCHAR(255),
    dtemissao    TIMESTAMP(6),
    hrreferencia TIME(6),
    usuario      VARCHAR(255),
    CONSTRAINT documen_pkey PRIMARY KEY (iddocumento),
    CONSTRAINT fk_documen_operacao FOREIGN KEY (idoperacao) REFERENCES wshop.operacao (idoperacao)
);

-- WshopDocumentoItem
CREATE TABLE IF NOT EXISTS wshop.docitem (
    iddocumentoitem VARCHAR(255) NOT NULL,
    qtitem          NUMERIC(38, 3),
    iddetalhe       VARCHAR(255),
    CONSTRAINT docitem_pkey PRIMARY KEY (iddocumentoitem),
    CONSTRAINT fk_docitem_detalhe FOREIGN KEY (iddetalhe) REFERENCES wshop.detalhe (iddetalhe)
);

-- WshopDocumento.itens is a @OneToMany with neither mappedBy nor @JoinColumn, so Hibernate maps it
-- to this implicit join table (default schema, Spring's implicit naming: <table>_<attribute>).
-- Nothing in 001_api reads that list; the table exists only so the mapping has its table.
CREATE TABLE IF NOT EXISTS public.documen_itens (
    wshopdocumento_iddocumento VARCHAR(255) NOT NULL,
    itens_iddocumentoitem      VARCHAR(255) NOT NULL,
    CONSTRAINT documen_itens_itens_key UNIQUE (itens_iddocumentoitem),
    CONSTRAINT fk_documen_itens_documen FOREIGN KEY (wshopdocumento_iddocumento) REFERENCES wshop.documen (iddocumento),
    CONSTRAINT fk_documen_itens_docitem FOREIGN KEY (itens_iddocumentoitem) REFERENCES wshop.docitem (iddocumentoitem)
);

-- WshopEmpresa: the ERP's companies.
CREATE TABLE IF NOT EXISTS wshop.empshop (
    cdempresa       VARCHAR(255) NOT NULL,
    chamadaempresa  VARCHAR(255),
    nmempresa       VARCHAR(255),
    nrcgc           VARCHAR(255),
    nrinscrestadual VARCHAR(255),
    CONSTRAINT empshop_pkey PRIMARY KEY (cdempresa)
);

-- WshopConfiguracao: the ERP's settings (section / ident / value), keyed by a floating indice.
CREATE TABLE IF NOT EXISTS wshop.wshop (
    indice  DOUBLE PRECISION NOT NULL,
    name    VARCHAR(255),
    section VARCHAR(255),
    ident   VARCHAR(255),
    value   VARCHAR(255),
    CONSTRAINT wshop_pkey PRIMARY KEY (indice)
);

-- WshopUsuario: the ERP's users (the entity maps usuario_desativado to its field "desativado").
CREATE TABLE IF NOT EXISTS system.adusystem (
    idusuario          BIGINT NOT NULL,
    nmusuario          VARCHAR(255),
    nmcurto            VARCHAR(255),
    senha              VARCHAR(255),
    email              VARCHAR(255),
    usuario_desativado BOOLEAN,
    CONSTRAINT adusystem_pkey PRIMARY KEY (idusuario)
);
