;; Checks that /api/account/ui-context describes the token's own user and that a request without a
;; token gets 401.
(ns ixravan.features.api-reborn.routes.account-test
  (:require [clojure.test :refer [deftest is]]
            [ixravan.test-system :refer [request]]))

(deftest ui-context-is-the-callers-own
  (is (= {:admin? true :username "admin" :userId 1 :accountId 1 :featureFlags ["safeguards"] :product "ixravan"}
         (:body (request :get "/api/account/ui-context" :token "admin-token"))))
  ;; Only identity keys are compared for dev, so its feature flags and product go unchecked.
  (is (= {:admin? false :username "dev" :userId 2 :accountId 1}
         (select-keys (:body (request :get "/api/account/ui-context" :token "dev-token"))
                      [:admin? :username :userId :accountId]))))

(deftest ui-context-needs-a-token
  (is (= 401 (:status (request :get "/api/account/ui-context")))))
