#!/bin/bash
# Makes the stand-in server's self-signed certificate (keystore.jks, with its key) and the trust store the
# app's JVM is given (truststore.jks), naming every host the app calls, and writes the hosts file that
# maps those names to this machine. Run from anywhere; rerun after adding a host to HOSTS.
set -euo pipefail
cd "$(dirname "$0")"
HOSTS="api.example api.tracker.example api.fleet-tracker.example api.fleet-reports.example
 api.tracking-service.example api.geofence-service.example api.poi-service.example api.service.example
 api.tracking.example api.fleet-service.example api.fleet-tracking.example api-service.example backend.example
 fleet-api.example alerts-api.example tracking.example tracking-service.example signup.example tracker.example
 positions.tracker.example socket-host.example api-track.example api-track.tracker.example geocode.tracker.example
 media.tracker.example media.example files.fleet-tracker.example help.fleetapp.example partner-static.example
 static.fleet-tracker.example shop.example web.tracker.example trackapi.tracker.example otp.tracker.example
 test.tracker.example assist-stage.tracker.example www.googleapis.com api.openrouteservice.org localhost"
san=$(for h in $HOSTS; do printf 'dns:%s,' "$h"; done)ip:127.0.0.1
rm -f keystore.jks truststore.jks stub-server.crt
keytool -genkeypair -alias stub-server -keyalg RSA -keysize 2048 -validity 9000 -dname "CN=stub-server" \
  -ext "SAN=$san" -keystore keystore.jks -storetype JKS -storepass changeit -keypass changeit
keytool -exportcert -alias stub-server -keystore keystore.jks -storepass changeit -file stub-server.crt
keytool -importcert -noprompt -alias stub-server -file stub-server.crt -keystore truststore.jks -storetype JKS -storepass changeit
rm -f stub-server.crt
{ echo "# Host names the app calls, all served by the stand-in server (written by make-cert.sh)."
  for h in $HOSTS; do echo "127.0.0.1 $h"; done; } > hosts
