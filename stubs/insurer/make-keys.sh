#!/bin/sh
# Remakes the test keys of the insurer replacement server (JDK 17 keytool only).
# Output: server.p12 [leaf, test CA], other.p12 [leaf, other CA] (fail case), truststore.p12
# (both CAs), and the test CA's certificate (DER) as the app asset app.insurer.example.cer.
# Store and key password of every store: changeit. Run from anywhere: sh stubs/insurer/make-keys.sh
set -e
cd "$(dirname "$0")"
ASSET=../../src/main/assets/app.insurer.example.cer
P=changeit
DAYS=10950
T=$(mktemp -d)
trap 'rm -rf "$T"' EXIT
rm -f server.p12 other.p12 truststore.p12

# $1 = store name, $2 = CA common name
pair() {
	keytool -genkeypair -keystore "$T/$1-ca.p12" -storetype PKCS12 -storepass $P -alias ca \
		-keyalg RSA -keysize 2048 -validity $DAYS -dname "CN=$2, O=Test" \
		-ext bc:c=ca:true -ext ku:c=keyCertSign,cRLSign
	keytool -exportcert -keystore "$T/$1-ca.p12" -storepass $P -alias ca -rfc -file "$T/$1-ca.pem"
	keytool -genkeypair -keystore "$1.p12" -storetype PKCS12 -storepass $P -alias server \
		-keyalg RSA -keysize 2048 -validity $DAYS -dname "CN=app.insurer.example, O=Test"
	keytool -certreq -keystore "$1.p12" -storepass $P -alias server -file "$T/$1.csr"
	keytool -gencert -keystore "$T/$1-ca.p12" -storepass $P -alias ca -rfc -validity $DAYS \
		-infile "$T/$1.csr" -outfile "$T/$1-leaf.pem" \
		-ext san=dns:app.insurer.example -ext ku:c=digitalSignature,keyEncipherment -ext eku=serverAuth
	cat "$T/$1-leaf.pem" "$T/$1-ca.pem" > "$T/$1-chain.pem"
	keytool -importcert -keystore "$1.p12" -storepass $P -alias server -noprompt -file "$T/$1-chain.pem"
	keytool -importcert -keystore truststore.p12 -storetype PKCS12 -storepass $P -alias "$1-ca" \
		-noprompt -file "$T/$1-ca.pem"
}

pair server "Insurer Test CA"
pair other "Other Test CA"
keytool -exportcert -keystore "$T/server-ca.p12" -storepass $P -alias ca -file "$ASSET"
