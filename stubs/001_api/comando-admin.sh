#!/usr/bin/env bash
# STAND-IN, NOT THE REAL SERVER: the RabbitMQ side of the product's admin server. It publishes ONE command
# (an EventMessage) to the local RabbitMQ the way the admin server sends commands to an installation, then
# prints what 001_api puts on the installation's sync queue, until nothing has come for a few seconds.
# Needs Debian's amqp-tools (stubs/services.sh installs it), RabbitMQ on localhost (guest/guest) and 001_api
# running with the installation's integration active, so that its two queues exist.
# Usage: bash stubs/001_api/comando-admin.sh <idInstalacao> <tipoEvento> ['<payload-json>'] [<empresaId>]
#   environment: AMBIENTE=hml|prd (queue prefix; hml unless the program runs with profile prd/prod), ESPERA=3 (s)
set -euo pipefail
[ $# -ge 2 ] || { sed -n 7,8p "$0" >&2; exit 2; }
instalacao=$1 tipo=$2 payload=${3:-null} empresa=${4:-}
empresa=${empresa:+\"$empresa\"}
amqp-publish -e stocka.exchange -r "admin.to.local.commands.$instalacao" -p -C application/json -E UTF-8 \
  -H "__TypeId__: br.com.galrarex.api.messaging.dto.EventMessage" \
  -b "{\"eventId\":\"$(cat /proc/sys/kernel/random/uuid)\",\"empresaId\":${empresa:-null},\"idInstalacao\":\"$instalacao\",\
\"tipoEvento\":\"$tipo\",\"dataHoraEmissao\":\"$(date +%Y-%m-%dT%H:%M:%S.%3N)\",\"payload\":$payload}"
fim=$((SECONDS + ${ESPERA:-3}))
while [ $SECONDS -lt $fim ]; do
  if amqp-get -q "stocka.${AMBIENTE:-hml}.$instalacao.admin" 2>/dev/null; then
    echo; fim=$((SECONDS + ${ESPERA:-3}))
  else
    sleep 0.5
  fi
done
