;; Serves GET /account/ui-context, whose handler resolves the requesting user through the system's
;; API auth component and returns admin status, identity, feature flags and product.
(ns ixravan.features.api-reborn.routes.account
  (:require [ixravan.features.api.core :as api-core]
            [ixravan.features.api.privileges :as privileges]
            [ixravan.features.api.user-privileges :as user-privs]
            [ixravan.features.api-reborn.schemas.account :as schema]
            [ixravan.features.api-reborn.routes.utils :refer [ok]]
            [ixravan.features.components.auth :as auth]))

(defn- ui-context
  "Returns base UI context that is required for app to function."
  [{:keys [system] :as request}]
  ;; A missing user or account id becomes 0, so both ids are never nil; admin? holds only with the
  ;; global api.admin privilege.
  (let [auth-comp (api-core/api-auth system)
        {:keys [user-id username account-id user-privileges]} (auth/user auth-comp request)]
    {:admin? (user-privs/has-global-privilege? user-privileges "api.admin")
     :username username
     :userId (or user-id 0)
     :accountId (or account-id 0)
     :featureFlags (auth/feature-flags auth-comp request)
     :product (:product (api-core/api-env system))}))

;; The handler wraps ui-context with ok; the 200 body is described by schema/ui-context-response.
(def sub-routes
  ["/account"
   ["/ui-context"
    {:get {:summary "Get UI context"
           :description "Returns user context information required for the UI"
           :tags ["account"]
           :handler #(ok (ui-context %))
           :responses {200 {:body schema/ui-context-response}}}}]])
