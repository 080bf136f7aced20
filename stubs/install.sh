#!/bin/sh
# Puts the host-command stand-ins (stubs/bin, stubs/sbin) where Service Agent runs them, /usr/svcagent/bin and sbin,
# and their settings (stubs/sfpd.cfg) in /usr/svcagent/cfg unless settings are there already. Run as root from the checkout.
cd "$(dirname "$0")"
install -d /usr/svcagent/bin /usr/svcagent/sbin /usr/svcagent/cfg
install -m 755 bin/* /usr/svcagent/bin/
install -m 755 sbin/* /usr/svcagent/sbin/
# a client node's and an SP control workstation's own tools (this machine plays both) and the client packages the
# gateway copies
install -m 755 aix/installp /usr/sbin/installp
install -m 755 aix/installp /usr/bin/installp
install -m 755 linux/rpm /usr/bin/rpm
install -D -m 755 sp/dsh /usr/lpp/ssp/bin/dsh
install -m 755 sp/SDRGetObjects /usr/lpp/ssp/bin/SDRGetObjects
install -m 755 aix/host /usr/bin/host
install -D -m 644 lib/client.installp /usr/svcagent/lib/client.installp
install -m 644 lib/sa.client.i386.rpm /usr/svcagent/lib/sa.client.i386.rpm
# the HMC's command runner (tar in a sandbox folder) and the package's install scripts, which SARestore runs
install -D -m 755 hsc/HSCDoCmd /opt/hsc/bin/HSCDoCmd
install -d /usr/svcagent/install && install -m 755 install/* /usr/svcagent/install/
[ -f /usr/svcagent/cfg/sfpd.cfg ] || install -m 644 sfpd.cfg /usr/svcagent/cfg/sfpd.cfg
[ -f /usr/svcagent/cfg/spnodes.cfg ] || install -m 644 spnodes.cfg /usr/svcagent/cfg/spnodes.cfg
