-- A Corona app's main.lua that shows ads and reports progress through the AdRally plugin.
local ads = require "plugin.adrally"

local function listener(event)
    local fields = {}
    for key, value in pairs(event) do
        fields[#fields + 1] = key .. "=" .. tostring(value)
    end
    table.sort(fields)
    print("adsRequest: " .. table.concat(fields, " "))
end

ads.init("adrally", nil, listener)          -- no app key: an error event
ads.init("adrally", "my-app-key", listener) -- starts the ad session: phase "init"
ads.load("interstitial", { zone = "menu" })
ads.checkLoaded("interstitial", { zone = "menu" })
ads.show("interstitial", { zone = "menu" })
ads.show("interstitial", { zone = "menu" })  -- used up: phase "loaded", isError true
ads.load("interstitial", { zone = "rewarded_lives" })
ads.show("interstitial", { zone = "rewarded_lives" })
ads.register("level", { level = 3 })
ads.register("currency", { currency = 1, balance = 250 })
print("height: " .. ads.height())
