-- Schema of the SQLite product catalogue (file at stocka.db-sqlite.path), matching the entities of
-- model/entity/sqlite. Names as mapped by their @Table and @Column (SQLite ignores their case).
-- Ids are assigned by the program (ProdutoSqliteService: highest id plus one), never generated.

CREATE TABLE IF NOT EXISTS UNIDADES (
    ID             INTEGER PRIMARY KEY,
    SIGLA          TEXT,
    DESCRICAO      TEXT,
    PODE_FRACIONAR TEXT
);

CREATE TABLE IF NOT EXISTS GRUPOS (
    ID        INTEGER PRIMARY KEY,
    DESCRICAO TEXT
);

CREATE TABLE IF NOT EXISTS MARCAS (
    ID   INTEGER PRIMARY KEY,
    NOME TEXT
);

CREATE TABLE IF NOT EXISTS PRODUTOS (
    ID                         INTEGER PRIMARY KEY,
    GTIN                       TEXT,
    CODIGO_INTERNO             TEXT,
    NOME                       TEXT,
    NOME_SEM_ACENTO            TEXT,
    NOME_MAIUSCULO             TEXT,
    VALOR_COMPRA               REAL,
    VALOR_VENDA                REAL,
    QUANTIDADE_EMBALAGEM       REAL,
    QUANTIDADE_ESTOQUE         REAL,
    ESTOQUE_MINIMO             REAL,
    ESTOQUE_MAXIMO             REAL,
    ID_PRODUTO_GRUPO           INTEGER REFERENCES GRUPOS (ID),
    ID_PRODUTO_UNIDADE         INTEGER REFERENCES UNIDADES (ID),
    ID_PRODUTO_MARCA           INTEGER REFERENCES MARCAS (ID),
    CODIGO_NCM                 TEXT,
    CODIGO_CEST                TEXT,
    IAT                        TEXT,
    IPPT                       TEXT,
    ID_TRIBUT_GRUPO_TRIBUTARIO INTEGER,
    TIPO_ITEM_SPED             TEXT,
    PESO                       INTEGER,
    SITUACAO                   TEXT,
    IMAGEM_PNG                 TEXT,
    IMAGEM_WEBP                TEXT
);

-- ProdutoSqliteRepository.findByCodigoBarras looks products up by GTIN.
CREATE INDEX IF NOT EXISTS PRODUTOS_GTIN_IDX ON PRODUTOS (GTIN);

-- Keyed by the numeric barcode.
CREATE TABLE IF NOT EXISTS PRODUTOS_COMPLETO (
    cod_barras           INTEGER PRIMARY KEY,
    descricao            TEXT,
    descricao_semacento  TEXT,
    peso                 INTEGER,
    ncm                  INTEGER,
    cest_codigo          INTEGER,
    embalagem            TEXT,
    quantidade_embalagem INTEGER,
    marca                TEXT,
    categoria            TEXT
);

CREATE TABLE IF NOT EXISTS NCM (
    NUMERO_ID          INTEGER PRIMARY KEY,
    NCM                TEXT,
    DESCRICAO_BASE     TEXT,
    DESCRICAO_COMPLETA TEXT,
    INICIO             TEXT,
    TERMINO            TEXT,
    ATO_LEGAL          TEXT,
    ANO                INTEGER
);

CREATE TABLE IF NOT EXISTS CATEGORIAS_GERAIS (
    id           INTEGER PRIMARY KEY,
    descricao_pt TEXT,
    ativa        INTEGER
);
