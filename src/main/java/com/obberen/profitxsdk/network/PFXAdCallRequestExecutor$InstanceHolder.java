package com.obberen.profitxsdk.network;
