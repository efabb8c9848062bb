{"version_code":1,"version_cancelable":true}
