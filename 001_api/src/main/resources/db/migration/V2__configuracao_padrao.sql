-- The settings rows that the program reads and updates by name (ETipoConfiguracao), with their
-- default values; the program updates them in place and does not create them.
INSERT INTO configuracao (id, origem_cadastro, descricao, valor)
SELECT nextval('configuracao_seq'), 'STOCKA_LOCAL', descricao, valor FROM (VALUES
    ('HabilitarBroadcast', '0'),
    ('HabilitarBroadcastLog', '0'),
    ('ModoDeTrabalho', 'SOLO'),
    ('IntegracaoERP', 'ALTERDATA_WSHOP'),
    ('InformarDescricaoEmNovoInventario', '1'),
    ('InformarDepartamentoEmNovoInventario', '0'),
    ('ExibirBotaoCriarNovoEmSelecaoDepartamento', '0'),
    ('IniciarContagemPosicaoAtual', '0'),
    ('SomarQtdAtualMaisQtdApurada', '0'),
    ('CodigoPrincipalProduto', 'CHAMADA'),
    ('BimerCredenciaisApi', NULL),
    ('BimerURL', NULL),
    ('EmpresaSelecionada', NULL),
    ('InventarioAvancadoWMS', '1'),
    ('PermitirSelecionarDiasNotificacaoValidade', '1'),
    ('ConfiguracaoNotificacaoValidade', NULL),
    ('PermitirCadastrarProdutoNoInventario', '0'),
    ('IdInstalacao', NULL),
    ('TokenAcessoInstalacao', NULL),
    ('LicencaStatus', NULL),
    ('LicencaMensagemErro', NULL),
    ('LicencaDataUltimaVerificacao', NULL),
    ('LicencaDataInicioContingencia', NULL),
    ('LicencaChave', NULL),
    ('LicencaPlanoNome', NULL),
    ('LicencaDispositivosAtivos', NULL),
    ('LicencaLimiteDispositivos', NULL),
    ('LicencaLimiteUsuarios', NULL),
    ('LicencaStatusUpgrade', NULL)
) AS padrao (descricao, valor)
ON CONFLICT (descricao) DO NOTHING;
