package com.obberen.profitxsdk.models;
