#!/usr/bin/env bash
# Admin commands of the stand-in authentication server (stubs/src/stubs/AuthServer.java), sent to its /admin/ paths:
#   bash stubs/admin.sh code USER                    the last SMS code issued to USER (also printed in stubs/run/auth.log)
#   bash stubs/admin.sh qr USER FILE.png             write USER's enrolment QR as a PNG (for UploadQRFirstPage)
#   bash stubs/admin.sh push USER [plain|true|deny] [IP]   push a login request over XMPP (extraSecurity kind), queued for Pull too
#   bash stubs/admin.sh publish FILE.jar VERSION     offer FILE.jar as the update to clients of a lower version
set -euo pipefail
cd "$(dirname "$0")/.."
c() { curl -sS --cacert stubs/run/stand-in.pem "https://127.0.0.1/admin/$1"; echo; }
case "$1" in
    code) c "code?user=$2" ;;
    qr) c "qr?user=$2&file=$(realpath -m "$3")" ;;
    push) c "push?user=$2&kind=${3:-plain}${4:+&ip=$4}" ;;
    publish) c "publish?file=$(realpath "$2")&version=$3" ;;
    *) sed -n 3,6p "$0"; exit 1 ;;
esac
