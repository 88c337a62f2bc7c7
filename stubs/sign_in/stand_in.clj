;; Stand-in for the sign-in service, which is not rebuilt: callers send a bearer token, and the
;; token's holder (user, account, privileges, scopes and feature flags) is looked up in the
;; :users map of the settings file (src/main/resources/ixravan/settings.edn).
(ns sign-in.stand-in
  (:require [clojure.string :as str]))

(defn bearer-token [request]
  (some->> (get-in request [:headers "authorization"]) (re-matches #"(?i)Bearer\s+(\S+)") second))

(defn token-holder
  "The user holding the request's token, or nil without a known token."
  [users request]
  (some->> (bearer-token request) (get users)))
