#!/usr/bin/env bash
# Starts the stand-ins in the background and waits until both ports answer: ejabberd (the XMPP push
# server, 127.0.0.1:5222, stubs/ejabberd.yml) and stubs/src/stubs/AuthServer.java (the authentication
# server, HTTPS on 127.0.0.1:443). Makes the certificate and trust store in stubs/run/ when absent, and from them
# ejabberd.pem (key and certificate for ejabberd's STARTTLS).
# `bash stubs/start.sh stop` stops both. Needs root (port 443, ejabberd runs as its own user).
set -euo pipefail
cd "$(dirname "$0")/.."
RUN=stubs/run
EJ=/tmp/keystone-ejabberd   # ejabberd's spool, logs and certificate (ejabberd.yml names it): a folder of its own user, new at each start
if [ "${1:-}" = stop ]; then
    [ -f $RUN/auth.pid ] && kill "$(cat $RUN/auth.pid)" 2>/dev/null && rm -f $RUN/auth.pid
    ejabberdctl stop >/dev/null 2>&1 && ejabberdctl stopped >/dev/null 2>&1
    exit 0
fi
for port in 443 5222; do
    if (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null; then
        echo "port $port is busy: stop what runs there first (bash stubs/start.sh stop)" >&2
        exit 1
    fi
done
mkdir -p $RUN
if [ ! -f $RUN/truststore.jks ]; then
    rm -f $RUN/keystore.p12 $RUN/ejabberd.pem
    keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 -dname CN=auth.service.example \
        -ext SAN=dns:auth.service.example,dns:localhost,ip:127.0.0.1 -keystore $RUN/keystore.p12 -storetype PKCS12 \
        -storepass changeit -keypass changeit
    keytool -exportcert -rfc -alias stand-in -keystore $RUN/keystore.p12 -storepass changeit -file $RUN/stand-in.pem
    keytool -importcert -noprompt -alias stand-in -file $RUN/stand-in.pem -keystore $RUN/truststore.jks \
        -storetype JKS -storepass changeit
fi
if [ ! -f $RUN/ejabberd.pem ]; then
    ( umask 077
      { openssl pkcs12 -in $RUN/keystore.p12 -passin pass:changeit -nodes -nocerts | openssl pkey
        openssl pkcs12 -in $RUN/keystore.p12 -passin pass:changeit -nokeys | openssl x509; } > $RUN/ejabberd.pem.new )
    mv $RUN/ejabberd.pem.new $RUN/ejabberd.pem
fi

rm -rf $EJ && mkdir -p $EJ && cp stubs/ejabberd.yml $RUN/ejabberd.pem $EJ/ && chown -R ejabberd:ejabberd $EJ
ejabberdctl -c /dev/null -f $EJ/ejabberd.yml -s $EJ -l $EJ start

mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=$RUN/classpath.txt
nohup java -cp "target/classes:target/test-classes:$(cat $RUN/classpath.txt)" stubs.AuthServer > $RUN/auth.log 2>&1 &
echo $! > $RUN/auth.pid

for i in $(seq 90); do
    if (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then
        echo "stand-ins ready: https://auth.service.example (log $RUN/auth.log), XMPP 127.0.0.1:5222 (log $EJ/ejabberd.log)"
        exit 0
    fi
    sleep 1
done
echo "stand-ins did not start; see $RUN/auth.log and $EJ/ejabberd.log" >&2
exit 1
