#!/usr/bin/env bash
# Builds the EAR if it is not built, unpacks and configures WildFly under target/ once, deploys the
# EAR and runs the server in the foreground. Arguments are passed on to standalone.sh.
set -euo pipefail
cd "$(dirname "$0")"
wildfly_version=26.1.3.Final
server=target/wildfly-$wildfly_version
ear=ear/target/back-end.ear

[ -f "$ear" ] || mvn -B -q package -DskipTests
if [ ! -f "$server/.configured" ]; then
  rm -rf "$server"
  mvn -B -q -N org.apache.maven.plugins:maven-dependency-plugin:3.6.1:unpack \
    -Dartifact=org.wildfly:wildfly-dist:$wildfly_version:zip -DoutputDirectory=target
  "$server/bin/jboss-cli.sh" --file=wildfly.cli
  touch "$server/.configured"
fi
cp "$ear" "$server/standalone/deployments/"
exec "$server/bin/standalone.sh" -c standalone-full.xml "$@"
