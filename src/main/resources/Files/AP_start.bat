netsh wlan set hostednetwork mode=allow ssid=RMAC key=CHANGE_ME keyUsage=persistent
netsh wlan start hostednetwork
