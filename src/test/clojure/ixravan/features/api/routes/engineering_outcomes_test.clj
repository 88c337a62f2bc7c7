(ns ixravan.features.api.routes.engineering-outcomes-test
  (:require [clojure.test :refer [deftest is testing]]
            [ixravan.test-system :refer [request]]))

(def uri "/api/code-health/engineering-outcomes")

(deftest estimates-intervals-for-a-code-health-change
  (let [{:keys [status body]} (request :get uri :query "baseline=4.0&target=6.5" :token "admin-token")
        intervals (vals (:outcomes body))]
    (is (= 200 status))
    (is (= [4.0 6.5] [(:baseline_code_health body) (:target_code_health body)]))
    (is (= 3 (count intervals)))
    (is (every? (fn [{:keys [lower upper]}] (and (number? lower) (<= lower upper))) intervals))
    (testing "a better target lowers defects"
      (is (neg? (get-in body [:outcomes :defects :upper]))))))

(deftest rejects-bad-requests
  (testing "a score outside the scale is a 400 with the estimator's message"
    (let [{:keys [status body]} (request :get uri :query "baseline=11&target=6" :token "admin-token")]
      (is (= 400 status))
      (is (re-find #"baseline-code-health must be between 1.0 and 10.0" (:message body)))))
  (testing "a missing parameter is a 400"
    (is (= 400 (:status (request :get uri :query "baseline=4" :token "admin-token")))))
  (testing "no token is a 401, a token without the scope a 403"
    (is (= 401 (:status (request :get uri :query "baseline=4&target=6"))))
    (is (= 403 (:status (request :get uri :query "baseline=4&target=6" :token "guest-token"))))))
