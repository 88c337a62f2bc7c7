;; The authentication component: resolves the caller of a request through the sign-in stand-in.
(ns ixravan.features.components.auth
  (:require [sign-in.stand-in :as sign-in]))

(defn token-holder [auth-comp request]
  (sign-in/token-holder (:users auth-comp) request))

(defn user [auth-comp request]
  (select-keys (token-holder auth-comp request) [:user-id :username :account-id :user-privileges]))

(defn feature-flags [auth-comp request]
  (set (:feature-flags (token-holder auth-comp request))))
