;; Middleware that authorizes a request by the caller's token: 401 without a known token, 403
;; without one of the required scopes or global privileges.
(ns ixravan.features.api.auth
  (:require [ixravan.features.api.core :as api-core]
            [ixravan.features.api.user-privileges :as user-privs]
            [ixravan.features.components.auth :as auth]))

(defn- ->wrap-authorize [allowed?]
  (fn [handler]
    (fn [{:keys [system] :as request}]
      (if-let [holder (auth/token-holder (api-core/api-auth system) request)]
        (if (allowed? holder)
          (handler request)
          {:status 403 :body {:message "Forbidden"}})
        {:status 401 :body {:message "Unauthorized"}}))))

(defn ->wrap-validate-scope [scopes]
  (->wrap-authorize #(some (set (:scopes %)) scopes)))

(defn ->wrap-authorize-some [privileges]
  (->wrap-authorize #(some (partial user-privs/has-global-privilege? (:user-privileges %)) privileges)))

(def wrap-authenticated
  (->wrap-authorize any?))
